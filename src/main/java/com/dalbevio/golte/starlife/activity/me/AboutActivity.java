/*
 * Runs an about screen that shows the app version, opens the user agreement and privacy pages,
 * and, on creation, asks the server for a support phone number that is shown only when the reply
 * carries non-empty data. Tapping the update row calls getUpdate, which sends the current version
 * name to the update endpoint; when an update is flagged, the package URL is saved in mUrl and
 * passed to GetAppUpdateUtil. The download runs from the storage-permission request in
 * HiPermission, through the Android 8.0 unknown-sources check in installApkO, to beginDownload,
 * which starts DownLoadService with mUrl. mUrl is null until a flagged update reply sets it.
 * Progress broadcasts reaching mECUpReciver update the text of mdialog and dismiss it at 100.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.DownLoadDialog;
import com.dalbevio.golte.starlife.util.download.DownLoadService;
import com.dalbevio.golte.starlife.util.download.ECUpReciver;
import com.dalbevio.golte.starlife.util.download.GetAppUpdateUtil;
import com.dalbevio.golte.starlife.util.entry.UpdateBean;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Back, agreement and privacy taps all go to the shared onClick below, while the two rows each get
 * their own anonymous listener.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_about)
    RelativeLayout reAbout;
    @BindView(R.id.ll_about)
    RelativeLayout llAbout;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    /**
     * Bound to id tv_; getPhone makes it visible only when the phone request returns non-empty
     * data.
     */
    @BindView(R.id.tv_)
    TextView tvPhone;

    /**
     * Tag attached to each request made here, equal to the class simple name, e.g.
     * "AboutActivity", so OkHttpUtils can group this screen's requests.
     */
    private String okHttpTag = getClass().getSimpleName();
    /**
     * Package URL from the latest update reply; it stays null until getUpdate sees isUpdate == 1,
     * and beginDownload passes on whatever it currently holds.
     */
    private String mUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before any use of the @BindView fields, which are null until binding fills
        // them.
        ButterKnife.bind(this);
        tvTitle.setText("关于我们");
        tvVersion.setText("高地蜂米粒 V" + Tools.getVersionName(this));
        // setFlags replaces the paint's whole flag set, so anti-aliasing is listed again next to
        // underline to keep it on.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ivBack.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        reAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh update request.
                getUpdate();
            }
        });
        // The phone number is requested once per creation of the activity.
        getPhone();
    }

    /**
     * From API 26 on, installing needs this app's own unknown-sources permission: if it is granted
     * the download starts, otherwise the user is sent to settings; below API 26 the download
     * starts straight away.
     */
    private void installApkO() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0+
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                Log.i("", "8.0手机已经拥有安装未知来源应用的权限，直接安装！");
                beginDownload();
            } else {
                gotoSetting();
            }
        } else {
            beginDownload();
        }
    }

    /**
     * Shows a confirm dialog whose positive button opens the system unknown-sources screen for
     * this package; the negative button only closes the dialog.
     */
    private void gotoSetting() {
        AlertDialog alertDialog = new AlertDialog(this).builder();
        alertDialog.setMsg_("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent localIntent1 = new Intent();
                        localIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The "package:" URI limits the settings screen to this app's own entry.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageURI);
                        // The settings screen is started for a result with request code 10086.
                        startActivityForResult(intent, 10086);
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }


    /**
     * True only when both the read and the write storage permissions are already granted.
     */
    private boolean isPermission() {
        return AndPermission.hasPermissions(MyApplication.context, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Asks for storage access at runtime; a grant continues to the install-permission check, and a
     * denial shows a message through fail.
     */
    public void HiPermission() {
        AndPermission.with(this)
                .runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(permissions -> {
                    // Storage permission are allowed.
                    installApkO();
                })
                .onDenied(permissions -> {
                    // Storage permission are not allowed.
                    fail("请去设置中打开对应的权限!");
                }).start();
    }

    public Intent mDownLoadIntent;
    private ECUpReciver mECUpReciver = new ECUpReciver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            // The extra "pro" holds the progress percentage, with -1 when it is missing.
            int intExtra = intent.getIntExtra("pro", -1);
            // A value of 100 closes the dialog; any other value, including -1, is shown as text,
            // e.g. 42 becomes "42%".
            if (100 == intExtra) {
                mdialog.dismiss();
            } else {
                mdialog.setProress(intent.getIntExtra("pro", -1) + "%");
            }
        }
    };

    private void beginDownload() {
        // The intent is kept in a field, so each call replaces the previous reference.
        mDownLoadIntent = new Intent(this, DownLoadService.class);
        mDownLoadIntent.putExtra("url", mUrl);
        startService(mDownLoadIntent);
    }

    /**
     * Loads the support phone number with the shared request headers; network errors are logged
     * and reported to crash reporting.
     */
    private void getPhone() {
        String url = ApiUtil.get_systemphone;
        OkHttpUtils.get().tag(okHttpTag).
                url(url).headers(HttpUtils.Instance().getHeaders()).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                UMCrash.generateCustomLog(e, "UmengException");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A missing or non-numeric "success" field makes parseInt throw, and the
                        // catch below reports it.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // For a reply such as {"success":0,"errorCode":"token_expired"} the
                        // refresh dialog appears; any other errorCode shows errorMsg instead. Any
                        // non-zero success goes on to read data.
                        if (success == 0) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            if ("token_expired".equals(errorCode)) {
                                AlertUtil.showRefreshDialog();
                            } else {
                                String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(errorMsg);
                            }
                            return;
                        }
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            tvPhone.setVisibility(View.VISIBLE);
                            // The number is placed into the about_phone format string.
                            tvPhone.setText(getString(R.string.about_phone, data));
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }


    /**
     * 升级
     */
    private DownLoadDialog mdialog;

    /**
     * No headers are attached here, unlike getPhone. Replies whose success is not 1, or that have
     * empty data or no parsable bean, are ignored without any message.
     */
    private void getUpdate() {
        // The version name is sent as versionCode, e.g. version "1.2.0" gives
        // "?channelNo=Android-App&versionCode=1.2.0".
        String url = ApiUtil.get_update + "?channelNo=Android-App&versionCode=" + Tools.getVersionName(this);
        OkHttpUtils.get().tag(okHttpTag).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                UpdateBean updateBean = JsonUtils.parseJsonToBean(data, UpdateBean.class);
                                if (updateBean != null) {
                                    if (updateBean.getIsUpdate() == 1) {
                                        // mUrl is set before the bean is handed on, so a later
                                        // beginDownload fetches this package.
                                        mUrl = updateBean.getPackageUrl();
                                        GetAppUpdateUtil.getInstance().UpdateApk(updateBean);
                                    } else {
                                        fail("你已经是最新版本");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views whose ids are not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("weburl", "https://m.app-site.example/protocol/userProtocol.html");
                startActivity(intent);
                break;
            case R.id.tv_privacy:
                //友盟统计：Set_Hide_click
                MobClickAgentUtil.onEvent(this, "Set_Hide_click");
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("weburl", "https://m.app-site.example/protocol/privacyProtocol.html");
                startActivity(intent2);
                break;
        }
    }


}
