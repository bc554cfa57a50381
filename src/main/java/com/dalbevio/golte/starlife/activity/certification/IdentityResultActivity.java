/*
 * Shows the result of an identity check and sends the user home or to the property screen. The
 * "authStatus" intent extra picks the result text shown. The home and property buttons call
 * finishToPage, which uses AppManager's activity stack to reach a screen that is already open, or
 * starts a new one. It can also post an EventBus event when a DoingDetailActivity is open.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingDetailActivity;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

public class IdentityResultActivity  extends BaseActivity implements View.OnClickListener{
    private static final String TAG=IdentityResultActivity.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_tips_one)
    TextView tvTipsOne;

    /**
     * Status read from the intent in initData. It is 0 when the extra is absent.
     */
    int auth;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_two);
        ButterKnife.bind(this);
        initData();
    }

    private void initData(){
        tvTitle.setText("信息验证");
        // The back icon is hidden, so its listener only matters if the view is made visible again.
        ivback.setVisibility(View.GONE);
        ivback.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvHouse.setOnClickListener(this);
        auth=getIntent().getIntExtra("authStatus",0);
        // Statuses 1 and 3 show the "submitted" text and status 2 shows the "verified" text. Any
        // other value, including the default 0, keeps whatever text the layout declares.
        if(auth==1||auth==3){
            tvTips.setText(getString(R.string.tips_no));
            tvTipsOne.setText("提交成功");
        }else if(auth==2){
            tvTipsOne.setText("验证通过");
            tvTips.setText(getString(R.string.tips_yes));
        }
    }

    @Override
    public void onClick(View view) {
        // Only these three ids do anything; clicks from any other view are ignored.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_home:
                //返回首页
                finishToPage(0);
                break;
            case R.id.tv_house:
                //我的房产
                finishToPage(1);
                break;
        }
    }

    /**
     * pageType 1 opens the property screen and pageType 0 goes home. Any other value does nothing.
     */
    private void finishToPage(int pageType) {
        if(pageType==1){
            // If a CertificationHouseActivity is already open, AppManager goes back to it and the
            // method returns early, skipping the CertificationActivity calls at the end.
            if (AppManager.getInstance().hasActivity(CertificationHouseActivity.class)) {
                AppManager.getInstance().killToActivity(CertificationHouseActivity.class);
                return;
            } else {
                // With a DoingDetailActivity open, no screen is started. The integer 2 is posted
                // on the default EventBus only when a non-empty "communitycodenew" value is
                // stored; otherwise nothing is posted at all.
                if (AppManager.getInstance().hasActivity(DoingDetailActivity.class)) {
                    String codenew=SharedPreferencesUtil.getString(IdentityResultActivity.this,"communitycodenew");
                    if (!TextUtils.isEmpty(codenew)) {
                        EventBus.getDefault().post(2);
                    }
                } else {
                    startActivity(new Intent(this, CertificationHouseActivity.class));
                }
            }
            // Reached from both non-returning branches. AppManager first kills to
            // CertificationActivity and then kills CertificationActivity itself, in that order.
            AppManager.getInstance().killToActivity(CertificationActivity.class);
            AppManager.getInstance().killActivity(CertificationActivity.class);
        }else if(pageType==0){
            // getlastActivity() is dereferenced directly, so AppManager must be tracking at least
            // one activity. When MainActivity is already the last one, nothing happens.
            if(AppManager.getInstance().getlastActivity().getClass()!= MainActivity.class){
                AppManager.getInstance().killToActivity(MainActivity.class);
            }
        }
    }
}
