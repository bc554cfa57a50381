/*
 * Drives the settings screen: a list of navigation entries, rows for cache clearing, feedback,
 * update check and notification status, and a logout button. onCreate binds the views, fills the
 * list, starts the update check and measures the cache size. The shared GetAppUpdateUtil instance
 * reports back through a callback that fills the bean field and the update label, and the update
 * row's click then reads both. Cache clearing runs on a worker thread and reports success to the
 * handler field, which resets the size label. Logout asks for confirmation, calls the logout
 * endpoint, and on success wipes stored user data, the push alias and WebView cookies before
 * unwinding to MainActivity.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.activity.service.MyAdressActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.download.GetAppUpdateUtil;
import com.dalbevio.golte.starlife.util.entry.UpdateBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.setting_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.login_exit_btn)
    TextView tvExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.re_clear)
    RelativeLayout reClear;
    @BindView(R.id.re_feed)
    RelativeLayout refeed;
    @BindView(R.id.re_update)
    RelativeLayout reUpdate;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    @BindView(R.id.re_notice)
    RelativeLayout reNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    /**
     * Latest parsed update response; it stays null until the update callback has parsed one, and
     * while it is null the update row's click does nothing.
     */
    private UpdateBean bean;

    /**
     * List labels in display order; the item click matches on these exact strings, so renaming a
     * label here also needs the same change in onItemClick.
     */
    private final String[] mContent = {"个人资料", "服务地址", "隐私政策", "用户协议", "关于我们"};
    private BaseQuickAdapter<String> adapter;
    private List<String> listData;
    private String[] mcontents = {"清除缓存", "建议反馈", "版本更新"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before initView and initData, which both use the bound views, and before the
        // listeners are set on them.
        ButterKnife.bind(this);
        initView();
        initData();
        ivBack.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        reClear.setOnClickListener(this);
        refeed.setOnClickListener(this);
        reUpdate.setOnClickListener(this);
        reNotice.setOnClickListener(this);

    }

    private void initView() {
        tvTitle.setText("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume so the label reflects a change made in the system settings or
        // NoticeSettingActivity while this screen was hidden.
        ShowTips();

    }

    /**
     * Replaces this screen's update callback on the shared instance so it no longer holds this
     * activity once it is gone.
     */
    @Override
    protected void onDestroy() {
        GetAppUpdateUtil.getInstance().setMyCallBack(NO_OP_CALLBACK);
        super.onDestroy();
    }

    /**
     * Static and stateless, so the shared updater that keeps it after onDestroy holds no reference
     * to any activity.
     */
    private static final GetAppUpdateUtil.MyCallBack NO_OP_CALLBACK = new GetAppUpdateUtil.MyCallBack() {
        @Override
        public void callback(String response) {
        }
    };

    private void ShowTips() {
        if (Tools.checkNotifySetting(this) == false) {
            tvNotice.setText("未开启");
        } else {
            tvNotice.setText("已开启");
        }


    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        listData.addAll(Arrays.asList(mContent));
        // The adapter is built over listData, the same list the click handler indexes by position,
        // so a position always maps to the label that was shown.
        adapter = new BaseQuickAdapter<String>(this, R.layout.item_setting, listData) {
            @Override
            public void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.item_content, s);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routing is by label text rather than by position; a label with no matching
                // branch is ignored.
                String name = listData.get(position);
                if ("个人资料".equals(name)) {
                    startActivity(new Intent(SettingActivity.this, EditUserInfoActivity.class));
                } else if ("关于我们".equals(name)) {
                    MobClickAgentUtil.onEvent(SettingActivity.this, "Set_AboutUs_click");
                    startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                } else if ("建议反馈".equals(name)) {
                    MobClickAgentUtil.onEvent(SettingActivity.this, "Set_Advise_click");
                    startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
                } else if ("清除缓存".equals(name)) {
                    MobClickAgentUtil.onEvent(SettingActivity.this, "Set_Buffer_click");
                    clearChache();
                } else if ("隐私政策".equals(name)) {
                    MobClickAgentUtil.onEvent(SettingActivity.this, "Set_Hide_click");
                    startActivity(new Intent(SettingActivity.this, WebViewActivity.class)
                            .putExtra("weburl", "https://m.app.example/protocol/privacyProtocol.html"));
                } else if ("用户协议".equals(name)) {
                    startActivity(new Intent(SettingActivity.this, WebViewActivity.class)
                            .putExtra("weburl", "https://m.app.example/protocol/userProtocol.html"));
                } else if ("服务地址".equals(name)) {
                    startActivity(new Intent(SettingActivity.this, MyAdressActivity.class));
                }

            }
        });


        /**
         * 获取数据
         */
        GetAppUpdateUtil.getInstance().getUpdate(this);
        /**
         * 自动回调，比较版本
         */
        GetAppUpdateUtil.getInstance().setMyCallBack(new GetAppUpdateUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                // A response that does not parse leaves bean null and the label unchanged;
                // isUpdate 1 marks a new version in orange, and any other value writes the
                // up-to-date text that the update row's click checks for.
                bean = JsonUtils.parseJsonToBean(response, UpdateBean.class);
                if (bean != null) {
                    if (bean.getIsUpdate() == 1) {
                        tvUpdate.setText("发现新版本");
                        tvUpdate.setTextColor(Color.parseColor("#F86F0F"));
                    } else {
                        tvUpdate.setText("当前已是最新版本");

                    }
                }
            }
        });

        try {
            // If measuring throws, the label keeps its layout text and the error is only logged.
            String tootalcache = Tools.getTotalCacheSize(this);
            tvCache.setText(tootalcache);
        } catch (Exception e) {
            e.printStackTrace();
            UMCrash.generateCustomLog(e, "UmengException");

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_exit_btn:
                //退出登录
                new AlertDialog(this).builder().setTitle("退出登录").setMsg_("确定退出登录吗?")
                        .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Type 0 means a successful logout unwinds the stack to
                                // MainActivity instead of opening the login screen.
                                getWMunlogin(0);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
                break;
            case R.id.re_clear:
                clearChache();
                break;
            case R.id.re_update:
                //版本更新
                if ("当前已是最新版本".equals(tvUpdate.getText().toString())) {
                    // The label text doubles as state: once the callback has written the
                    // up-to-date text, clicks only show this message.
                    fail("当前已是最新版本");
                    return;
                }

                // Before any response has arrived, or when isUpdate is not 1, the click does
                // nothing.
                if (bean != null) {
                    if (bean.getIsUpdate() == 1) {
                        MobClickAgentUtil.onEvent(this, "Set_Build_click");
                        bean.getPackageUrl();
                        GetAppUpdateUtil.getInstance().UpdateApk(bean);
                    }
                }
                break;
            case R.id.re_feed:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.re_notice:
                startActivity(new Intent(this, NoticeSettingActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; clearCache sends message 0 after its size check, and other what values
     * are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                tvCache.setText("0.0Byte");
            }


        }

    };

    /**
     * 退出登录网络请求
     */
    private void getWMunlogin(final int type) {
        OkHttpUtils.get().headers(HttpUtils.Instance().getHeaders()).tag("SettingActivity")
                .url(ApiUtil.wm_unlogin)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "");
                // A network failure leaves every stored login value untouched.
                Toast.makeText(SettingActivity.this, "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body is ignored; a success field that is not an integer throws into the
                // catch below, so nothing is cleared.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // success 0 with errorCode token_expired shows the refresh dialog and
                        // stops; other error codes fall through and, because success is not 1,
                        // change nothing.
                        if (success == 0) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            if ("token_expired".equals(errorCode)) {//token失效
                                AlertUtil.showRefreshDialog();
                                return;
                            }
                        }
                        if (success == 1) {
                            // deleteAlias runs inside this try, so an exception there, for example
                            // from the phone parsing, skips the navigation below.
                            deleteAlias();
                            if (type == 0) {
                                // If MainActivity is not in the stack, nothing navigates and this
                                // screen stays open.
                                if (AppManager.getInstance().hasActivity(MainActivity.class)) {
                                    AppManager.getInstance().killToActivity(MainActivity.class);
                                }
                            } else if (type == 1) {
                                startActivity(new Intent(SettingActivity.this, OneKeyLoginActivity.class));
                                // Passing zero for both animations makes the switch to the login
                                // screen instant before this screen finishes.
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        Log.d("", "");
                    }
                }
            }
        });

    }

    private void clearChache() {
        new AlertDialog(this).builder().setMsg_(getString(R.string.setting_clear_chache))
                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //开启一个线程
                        new Thread(new clearCache(handler, SettingActivity.this)).start();
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //取消
            }
        }).show();

    }

    /**
     * 退出下登录
     * 1.清除推送别名
     * 2.清空用户信息
     * 3.webview溯源清除
     */
    private void deleteAlias() {
        MobClickAgentUtil.onEvent(this, "Set_LoginOut_click");
        SharedPreferencesUtil.setString(this, "home_change_citycode", "");
        SharedPreferencesUtil.setString(this, "changecityadress", "");
        SharedPreferencesUtil.setString(this, "CityAdress", "");
        // The alias call takes an int built from characters 5 to 8 of the stored phone; for
        // example, a phone whose characters at those indexes are 1, 2, 3 and 4 gives 1234. A phone
        // shorter than 9 characters, or with non-digits there, throws here, after the city keys
        // above are cleared but before the token below is.
        JPushInterface.deleteAlias(this, Integer.parseInt(SharedPreferencesUtil.getString(this, "phone").substring(5, 9)));
        SharedPreferencesUtil.setString(this, "token", "");//1.清除用户标识token,
        SharedPreferencesUtil.setInt(this, "housecount", 0);//2.清除房子数量
        SharedPreferencesUtil.setInt(this, "auth", 0);//3.清除权限
        SharedPreferencesUtil.setString(this, "housecode", "");//4.清除房子code
        SharedPreferencesUtil.setString(this, "communityCode", "");//5.清除communitycode
        SharedPreferencesUtil.setString(this, "home_cache", "");//3.清除首页缓存
        SharedPreferencesUtil.setString(this, "frist_recommd_cache", "");//3.清除推荐缓存
        SharedPreferencesUtil.setString(this, "me_cache", "");//3.清除个人中心缓存
        SharedPreferencesUtil.setString(this, "me_recommd_cache", "");//3.清除个人中心的推荐缓存
        try {
            //清楚cookies
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UMCrash.generateCustomLog(e, "UmengException");
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10086 reaches the updater's installApkO; other codes and
        // cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10086:
                    GetAppUpdateUtil.getInstance().installApkO();
                    break;
            }
        }
    }
}
