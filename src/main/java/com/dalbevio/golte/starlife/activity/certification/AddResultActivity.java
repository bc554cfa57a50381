/*
 * Shows a result screen after a member has been added, with a confirm button and three shortcut
 * panels that lead to payment, repair and activity screens. onCreate sets up the status bar,
 * inflates the layout, binds the views and then wires the click handlers. One shared onClick
 * chooses the destination by view ID. Each path starts the new screen and then asks AppManager to
 * unwind the activity stack, so this screen never stays open behind the destination.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.bill.ToPayActivity;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.activity.vote.DoingListActivity;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.manager.AppManager;

public class AddResultActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "AddResultActivity";
    /**
     * Holds the launching intent's "from" extra, which is 0 when the caller supplied none.
     */
    int from;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    @BindView(R.id.ll_repair)
    LinearLayout llReapir;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_add_result);
        // The binding must follow setContentView, since the views only exist after inflation, and
        // initView must follow the binding because it reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    private void initView() {
        tvSure.setOnClickListener(this);
        llActivity.setOnClickListener(this);
        llPay.setOnClickListener(this);
        llReapir.setOnClickListener(this);
        from = getIntent().getIntExtra("from", 0);
        // Only the value 1 shows the bottom shortcut panel; for 0 or any other value, the panel
        // keeps the visibility set in the layout.
        if (from==1) {
            llBottom.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure: {
                // If AppManager already tracks a CertificationHouseActivity, the stack is unwound
                // to that screen. Otherwise a new one is started first, and the stack is unwound
                // to MainActivity.
                if (AppManager.getInstance().hasActivity(CertificationHouseActivity.class)) {
                    AppManager.getInstance().killToActivity(CertificationHouseActivity.class);
                } else {
                    startActivity(new Intent(AddResultActivity.this, CertificationHouseActivity.class));
                    AppManager.getInstance().killToActivity(MainActivity.class);
                }

                break;
            }

            // Each shortcut follows the same order: start the destination first, then unwind the
            // stack to MainActivity.
            case R.id.ll_pay: {
                startActivity(new Intent(this, ToPayActivity.class));
                AppManager.getInstance().killToActivity(MainActivity.class);
                break;
            }
            case R.id.ll_repair: {
                startActivity(new Intent(this, RepairActivity.class));
                AppManager.getInstance().killToActivity(MainActivity.class);
                break;
            }
            case R.id.ll_activity: {
                startActivity(new Intent(this, DoingListActivity.class));
                AppManager.getInstance().killToActivity(MainActivity.class);
                break;
            }

        }
    }
}
