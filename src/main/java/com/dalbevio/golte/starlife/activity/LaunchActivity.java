/*
 * Runs the splash screen. On first launch it shows a service-agreement dialog; otherwise it asks
 * the server whether this device, identified by its IMEI, has already agreed. Once agreement is
 * settled, it initialises the push, analytics, payment, map and X5 web-kernel SDKs. On the
 * agreement path it then requests permissions, and on either path it fetches a launch background
 * from the server. A background image is shown with a skip countdown and can be tapped to open its
 * target URL; every other outcome moves to MainActivity after two seconds.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sumpay.sdkpay.api.SumPaySdk;

import com.amap.api.services.core.ServiceSettings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AgreementDialog;
import com.dalbevio.golte.starlife.util.entry.LaunchBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.web.library.groups.webviewsdk.core.WebViewSdk;
import com.yanzhenjie.permission.Permission;
import com.belvavio.apps.web.YHAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {
    ImageView ivbg;
    TextView tvJump;
    /**
     * Created only by initTimer once a background image is scheduled, so every user null-checks it
     * first; cancelling it stops onTick and onFinish from jumping again after the screen is left.
     */
    private CountDownTimer timer;

    /**
     * Storage permissions requested together with the location group in RemindDialog; the launch
     * continues whatever is granted.
     */
    String perms[] = {Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Countdown length in milliseconds for initTimer; with a 1000 ms interval the skip label
     * counts down from at most four seconds.
     */
    long Inter = 4000;
    /**
     * Launch configuration parsed in launchBg; it stays null until that response arrives, so
     * background taps before then do nothing.
     */
    LaunchBean bean;

    /**
     * Kept so onDestroy can dismiss whichever agreement dialog was shown last.
     */
    private AgreementDialog agreementDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_launch);
        ivbg = findViewById(R.id.iv_bg);
        tvJump = findViewById(R.id.tv_jump);
        // Defaults to true, so a fresh install takes the agreement path; the flag becomes false
        // only in postDevice, so refusing the agreement leaves it set for the next launch.
        boolean isFirst = SharedPreferencesUtil.getBoolean(this, "first_open", true);
        if (isFirst) {
            // On this exact model and brand pair the dialog is posted 100 ms later rather than
            // shown synchronously inside onCreate.
            if ("MI 9".equals(Tools.getSystemModel()) && "Xiaomi".equals(Tools.getDeviceBrand())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AgreementDialog();
                    }
                }, 100);
            } else {
                AgreementDialog();
            }

        } else {
            // A returning install asks the server whether this device already agreed; getProtocol
            // can still fall back to the dialog.
            getProtocol();
        }
        tvJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpIntent();
            }
        });
        // The target URL opens only after launchBg has set bean; finish plus timer.cancel keep the
        // countdown from also starting MainActivity.
        ivbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(LaunchActivity.this, WebViewActivity.class);
                intent.putExtra("weburl", bean.getTargetUrl());
                intent.putExtra("from", 3);
                startActivity(intent);
                finish();
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only logs the request code and the array; grantResults is not acted on here.
        Log.e("requestCode", "requestCode:" + requestCode + "  " + permissions);
    }

    /**
     * Checks storage plus location permission; the granted, denied and permanently denied outcomes
     * all end in startIntent, so a refusal does not block the launch.
     */
    private void RemindDialog() {
        if (isPermissions(perms, Permission.Group.LOCATION)) {
            // 有权限，处理业务逻辑
            startIntent();
        } else {
            HiPermissions(perms, Permission.Group.LOCATION, new PermissionQuestListener() {
                @Override
                public void onGranted() {
                    // 有权限，处理业务逻辑
                    startIntent();
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    startIntent();
                }

                @Override
                public void onAlwaysDeniedData() {
                    startIntent();
                }
            });
        }
    }

    /**
     * Agreeing posts the consent via postProtocol, which then initialises the SDKs; refusing
     * finishes the activity without touching first_open, so the dialog appears again on the next
     * launch.
     */
    private void AgreementDialog() {
        agreementDialog = new AgreementDialog(LaunchActivity.this).builder()
                .setTitle("服务协议及隐私政策")
                .setPositiveButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postProtocol();
                    }
                }).setNegativeButton("不同意并退出应用", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        agreementDialog.show();
    }

    /**
     * Every caller runs this just before RemindDialog or startIntent, that is, after the agreement
     * was accepted or when the server check did not return a refusal.
     */
    private void initThrid() {

        JPushInterface.setDebugMode(true);// 设置开启日志
        JPushInterface.init(this);    // 初始化 JPush

        //微盟子系统地址
        WebViewSdk.getInstance().init("mall-portal.example");

        // 上报
        UMConfigure.init(this, ApiUtil.UMENG_KEY, "", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);//支持多进程打点
        UMConfigure.setLogEnabled(false);//正式打包需要关闭
        //设置页面收集模式：自动埋点
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        //支付
        SumPaySdk.initPaySdk(this,true);
        YHAPI.getInstance().init(getApplicationContext());
        //高德地图
        ServiceSettings.updatePrivacyShow(this,true,true);
        // Together with the previous call, this reports to the map SDK that the privacy notice was
        // shown and agreed to.
        ServiceSettings.updatePrivacyAgree(this,true);

        initX5();
    }

    /**
     * Loader settings go in through initTbsSettings before initX5Environment starts the
     * asynchronous kernel load. The listener and callback only log download and install progress
     * and whether X5 or the system WebView ended up in use.
     */
    private void initX5() {
        //x5初始化
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //非wifi条件下允许下载X5内核
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.setTbsListener(new TbsListener() {

            @Override
            public void onInstallFinish(int i) {
                Log.d("QbSdk", "onInstallFinish -->" + "安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadFinish(int i) {
                Log.d("QbSdk", "onDownloadFinish -->" + "下载X5内核完成：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.d("QbSdk", "onDownloadProgress -->" + "下载X5内核进度：" + i);
            }
        });

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("QbSdk", "内核初始化完毕");
            }

            //x5内核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。
            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("QbSdk", " 内核加载 " + b);
            }
        };

        // Uses the application-wide context held in MyApplication rather than this activity, so
        // the kernel setup does not hold the splash screen.
        QbSdk.initX5Environment(MyApplication.context, cb);
        //app是否主动禁用了X5内核
        Log.i("QbSdk", "app是否主动禁用了X5内核: " + QbSdk.getIsSysWebViewForcedByOuter());
    }

    /**
     * Fetches the launch configuration without a token header. Each failure ends in delayJump: a
     * network error, an empty body, success 0 or an unknown code, empty or "null" data, an
     * unparseable bean, an empty bgImage, or any exception. Only a bean with a background image
     * shows the skip button and starts the countdown.
     */
    private void launchBg() {
        OkHttpUtils
                .get()
                .tag("LaunchActivity")
                .url(ApiUtil.get_launch_bg)
                .headers(HttpUtils.Instance().getHeadersNoToken())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        delayJump();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                // Integer.parseInt throws when success is missing or not numeric;
                                // the catch below turns that into delayJump.
                                int ret = Integer.parseInt(success);
                                if (ret == 0) {
                                    delayJump();
                                } else if (ret == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (TextUtils.isEmpty(data) || TextUtils.equals(data, "null")) {
                                        delayJump();
                                        return;
                                    }
                                    // bean is set before bgImage is checked, so a tap can open its
                                    // targetUrl during the delayJump wait even when no image is
                                    // configured.
                                    bean = JsonUtils.parseJsonToBean(data, LaunchBean.class);
                                    if (bean == null) {
                                        delayJump();
                                        return;
                                    }
                                    final String bg = bean.getBgImage(); // 背景图
                                    if (TextUtils.isEmpty(bg)) {
                                        delayJump();
                                    } else {
                                        // Waits 800 ms before loading; the isFinishing check skips
                                        // Glide and the timer if the user already left during that
                                        // time.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFinishing()) return;
                                                // 按原始尺寸加载背景图
                                                Glide.with(LaunchActivity.this).asBitmap()
                                                        .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                                        .load(bg)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                    // Sizes the view to the full screen width and to the
                                                    // screen height minus 120 dp; for example, if 120 dp
                                                    // is 360 px on a 2340 px tall screen, the view is
                                                    // 1980 px tall.
                                                    @Override
                                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                                        int height = bitmap.getHeight();
                                                        int width = bitmap.getWidth();
                                                        // The cast assumes iv_bg's parent in activity_launch
                                                        // is a RelativeLayout; any other parent would throw
                                                        // ClassCastException here.
                                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivbg.getLayoutParams();
                                                        layoutParams.width = Tools.getScreenWidth(getApplicationContext());
                                                        double scale = (double) (Tools.getScreenHeight(getApplicationContext()) / Tools.getScreenWidth(getApplicationContext()));
                                                        Log.d("launch", "scale=" + scale);
                                                        layoutParams.height = Tools.getScreenHeight(getApplicationContext()) - DisplayUtil.dip2px(120);
                                                        ivbg.setLayoutParams(layoutParams);

                                                        ivbg.setImageBitmap(bitmap);
                                                    }
                                                });
                                                // The button is shown and the countdown starts as
                                                // soon as the load is requested, not when the bitmap
                                                // arrives, so a slow or failed image still leads to
                                                // MainActivity when the countdown ends.
                                                tvJump.setVisibility(View.VISIBLE);
                                                initTimer();
                                            }
                                        }, 800);
                                    }
                                } else {
                                    delayJump();
                                }


                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                delayJump();
                            }
                        } else {
                            delayJump();
                        }
                    }

                });
    }

    /**
     * Counts down Inter ms in 1000 ms steps. onTick truncates the remaining time to whole seconds,
     * so 3600 ms left shows "跳过 3", and it jumps directly once less than a second remains.
     * onFinish covers the case where no such tick occurs.
     */
    private void initTimer() {
        timer = new CountDownTimer(Inter, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long s = millisUntilFinished / 1000;
                if (s == 0) {
                    jumpIntent();
                    return;
                }
                String font = "跳过 " + s;
                Spannable spannable = new SpannableString(font);
                // The colour span runs from length-2 to length-1; for "跳过 3", which has length 4,
                // that is index 2 up to index 3.
                int index = font.length() - 1;
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_FF2525)),
                        index - 1, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvJump.setText(spannable);
            }

            @Override
            public void onFinish() {
                jumpIntent();
            }
        };
        timer.start();
    }

    /**
     * Posts the device only while first_open is still true, and postDevice clears that flag. It
     * then resets noticeopen and loads the launch background.
     */
    private void startIntent() {
        boolean isFirst = SharedPreferencesUtil.getBoolean(this, "first_open", true);
        if (isFirst) {
            postDevice();
        }
        SharedPreferencesUtil.setBoolean(LaunchActivity.this, "noticeopen", false);
        launchBg();
    }

    /**
     * Gives the plain splash two seconds before MainActivity. The isFinishing check prevents a
     * second start if a background tap already left; this matters because posted runnables are not
     * removed.
     */
    private void delayJump() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) jumpIntent();
            }
        }, 2000);
    }

    /**
     * The single exit to MainActivity, used by the skip button, the countdown and delayJump;
     * cancelling the timer stops later ticks from calling it again.
     */
    private void jumpIntent() {
        Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        if (timer != null)
            timer.cancel();
    }

    private void postDevice() {
        // The flag is cleared before the request is sent, so a failed post is not retried on later
        // launches.
        SharedPreferencesUtil.setBoolean(this, "first_open", false);
        JSONObject jsonObject = new JSONObject();
        try {
            // The IMEI is the sign value here and in getProtocol and postProtocol, so all three
            // requests identify the device by the same value.
            jsonObject.put("sign", Tools.getIMEI(this));
            jsonObject.put("deviceType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("launcher", "设备号：" + Tools.getIMEI(this));
        OkHttpUtils.postString().tag("LaunchActivity").url(ApiUtil.post_device)
                .content(jsonObject.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                        }
                    }

                });

    }

    /**
     * Dismisses the dialog so its window does not outlive the activity, and stops the countdown;
     * Handler runnables are not removed, which is why they check isFinishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agreementDialog != null)
            agreementDialog.dismiss();
        if (timer != null)
            timer.cancel();
    }

    /**
     * Only success 1 with data other than "true" shows the agreement dialog again. Network errors,
     * empty bodies, success 0, other codes, parse exceptions and data "true" all run initThrid and
     * then startIntent. This path skips RemindDialog, so returning installs see no permission
     * request.
     */
    private void getProtocol() {
        String url = ApiUtil.get_protocol + "?sign=" + Tools.getIMEI(this);
        OkHttpUtils.get().tag("LaunchActivity").url(url).headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        initThrid();
                        startIntent();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int ret = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (ret == 0) {
                                    initThrid();
                                    startIntent();
                                } else if (ret == 1) {
                                    String value = JsonUtils.getFieldValue(response, "data");
                                    if ("true".equals(value)) {
                                        initThrid();
                                        startIntent();
                                    } else {
                                        AgreementDialog();
                                    }
                                } else {
                                    initThrid();
                                    startIntent();
                                }

                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                                initThrid();
                                startIntent();
                            }
                        } else {
                            initThrid();
                            startIntent();
                        }
                    }

                });
    }

    /**
     * Sends the consent with the IMEI in both the body and the query string. The outcome is not
     * checked: on error or response alike it initialises the SDKs and proceeds to the permission
     * check, so the launch continues either way.
     */
    private void postProtocol() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sign", Tools.getIMEI(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = ApiUtil.post_agreeprotocol + "?sign=" + Tools.getIMEI(this);
        OkHttpUtils.postString().tag("LaunchActivity").url(url)
                .content(jsonObject.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        initThrid();
                        RemindDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        initThrid();
                        RemindDialog();
                    }

                });
    }

}
