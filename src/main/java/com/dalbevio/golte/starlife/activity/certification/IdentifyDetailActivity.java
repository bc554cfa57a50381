/*
 * Shows the certification detail for one house, configured from Intent extras: id, content, phone,
 * status and, for status 4 only, a serialized HouseDataBean. initData picks the image, the action
 * label and which buttons show from status. onClick routes taps: back finishes; dialing checks the
 * call permissions, requests them if needed, then opens a confirm dialog; status 3 and 4 open the
 * certification screens; delete confirms, posts through the GetCertificationHouseListUtil
 * singleton and finishes on a success value of 1. Views are bound in onCreate and released in
 * onDestroy.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.yanzhenjie.permission.AndPermission;

/**
 * 认证详情 状态：1审核中；3、4认证未通过（4时携带房屋数据）
 */
public class IdentifyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the binding created in onCreate; onDestroy unbinds it, which sets every bound view
     * field to null.
     */
    Unbinder bind;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_identity)
    TextView tvIdentity;
    /**
     * Bound to R.id.tv_phone; initData hides it for every status, so dialing is normally reached
     * through tvIdentity.
     */
    @BindView(R.id.tv_phone)
    TextView tvCall;
    /**
     * Bound to R.id.tv_read and used as the delete button.
     */
    @BindView(R.id.tv_read)
    TextView tvManager;
    /**
     * Sent with the delete request in postDelete.
     */
    private String TAG = "IdentifyDetailActivity";
    private Context mContext;
    /**
     * Checked and requested as one set, so dialing needs both permissions granted.
     */
    String[] READ_PHONE_STATE =  new String[]{
            Manifest.permission.READ_PHONE_STATE,Manifest.permission.CALL_PHONE
    };
    /**
     * May be null when the extra is absent; null or empty phone blocks every dial path.
     */
    private String phone;
    /**
     * Defaults to -1 when the extra is missing; then no status branch runs and the layout's
     * default image and text stay.
     */
    private int status;
    /**
     * Assigned only when status is 4 and read only in the status 4 branch of onClick.
     */
    HouseDataBean loseData;
    /**
     * Defaults to 0 when missing; postDelete sends it as a string, e.g. 25 becomes "25".
     */
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_detail);
        // Must run before initData, which dereferences the bound views.
        bind = ButterKnife.bind(this);
        mContext = this;
        initData();
    }

    private void initData() {
        tvManager.setText(getString(R.string.tv_delete));
        tvManager.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvIdentity.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        Intent intent = getIntent();
        intent.getStringExtra("title");
        id = intent.getIntExtra("id",0);
        String content = intent.getStringExtra("content");
        phone = intent.getStringExtra("phone");
        status = intent.getIntExtra("status", -1);
        tvTitle.setText(getString(R.string.my_house));
        // Only the status 4 case carries house data to prefill re-certification.
        if (status == 4) {
            loseData = (HouseDataBean) intent.getSerializableExtra("data");
        }
        // Null or empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
        tvCall.setVisibility(View.GONE);

        // While the house is under review there is no re-certify or delete action, so the delete
        // button is hidden and tvIdentity is shown only for dialing when a phone number exists.
        if(status == 1){//待审核
            ivBg.setImageResource(R.mipmap.icon_identity_ing);
            tvIdentity.setText("联系物业");
            tvIdentity.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            tvManager.setVisibility(View.GONE);
        }else if(status == 3 || status == 4){
            ivBg.setImageResource(R.mipmap.icon_identify_wrong);
            tvIdentity.setText("重新认证");
            tvManager.setVisibility(View.VISIBLE);
        }
    }



    /**
     * The positive button opens the dialer with the number filled in via ACTION_DIAL; it does not
     * place the call itself.
     */
    private void dialogShow() {
        new AlertDialog(mContext).builder()
                .setTitle("拨打手机号")
                .setMsg_("手机号：" + phone)
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again because the dialog can be reached from permission
                        // callbacks as well as from onClick.
                        if (!TextUtils.isEmpty(phone)) {
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(dialIntent);
                        } else {
                            Toast.makeText(mContext, getResources().getString(R.string.butler_none), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Uses the application context so the check does not depend on this activity.
     */
    private boolean isPermission() {
        return AndPermission.hasPermissions(MyApplication.context,READ_PHONE_STATE);
    }

    /**
     * Asks at runtime; the confirm dialog appears only after the user grants, and a denial shows a
     * toast instead.
     */
    public void HiPermission() {
        //获取手机打电话权限
        AndPermission.with(this)
                .runtime()
                .permission(READ_PHONE_STATE)
                .onGranted(permissions -> {
                    dialogShow();
                })
                .onDenied(permissions -> {
                    Toast.makeText(mContext, "请去设置页面同意拨打电话权限", Toast.LENGTH_SHORT).show();
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone:
                // Without a number nothing happens, not even a permission prompt.
                if (TextUtils.isEmpty(phone)) {
                    return;
                }else{
                    if (isPermission()){
                        dialogShow();
                    }else{
                        HiPermission();
                    }
                }

                break;
            case R.id.tv_read://删除
                showDialog();

                break;
            case R.id.tv_identity:
                // Under review, tvIdentity repeats the tv_phone flow: permission check, then the
                // dial dialog.
                if (status == 1) {
                    if (TextUtils.isEmpty(phone)) {
                        return;
                    } else if (isPermission()) {
                        dialogShow();
                    } else {
                        HiPermission();
                        break;
                    }
                } else if (status == 3) {
                    // Status 3 starts certification from scratch with no extras.
                    startActivity(new Intent(this, CertificationActivity.class));
                } else if (status == 4) {
                    // Status 4 prefills the next screen with the rejected house's code and
                    // community names.
                    Intent intent = new Intent(this, IdentityActivity.class);
                    intent.putExtra("code", loseData.getHouseCode());
                    intent.putExtra("adress",loseData.getCommunityName());
                    intent.putExtra("subadress",loseData.getCommunityInsideName());
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * Only the positive button deletes; cancel just closes the dialog.
     */
    private void showDialog() {
        new AlertDialog(this).builder()
                .setTitle("")
                .setMsg_("确认删除此房屋")
                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postDelete();
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    private void postDelete() {
        //删除
        int houseId = id;
        // The id travels as a decimal string.
        GetCertificationHouseListUtil.getInstance().postDelete(this,TAG,houseId+"");
        // The callback is stored on the shared singleton, so the latest registration receives the
        // response.
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                if (!TextUtils.isEmpty(result)) {
                    String success = JsonUtils.getFieldValue(result, "success");
                    // A result whose "success" field is "1" closes the screen; any other number
                    // leaves it open.
                    if (Integer.parseInt(success) == 1) {
                        finish();
                    }
                }
            }
        });
    }

}
