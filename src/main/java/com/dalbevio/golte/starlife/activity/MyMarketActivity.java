/*
 * Shows a shop web page in an SDK web view, with a title bar, back and close buttons, and a
 * no-network panel that has a refresh button. On create, and again on each refresh tap, nonetWork
 * checks connectivity. When offline it shows the panel. When online it either requests an app
 * ticket first (if a token is saved) or goes straight to init, which wires the JS bridge and the
 * web callbacks and loads the page. The web callbacks keep mCurrentUrl at the last fully loaded
 * address, and both the back button and a repeat load read it. Leaving through back or close sets
 * RESULT_OK for the caller.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.jsinterface.LocalAndroidJs;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.manager.GetAppTicketUtil;
import com.web.library.groups.webviewsdk.core.WMWebView;
import com.web.library.groups.webviewsdk.core.WebViewSdk;

public class MyMarketActivity extends BaseActivity implements View.OnClickListener {

    Unbinder bind;
    @BindView(R.id.webView)
    public WMWebView mWebView;


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_nodata)
    LinearLayout llnoNetWork;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;


    private Context mContext;
    private String TAG = "MyMarketActivity";
    /**
     * Last address seen as fully loaded, set at progress 100 and in pageFinished; null until the
     * first page completes.
     */
    private String mCurrentUrl;
    LocalAndroidJs androidJs;
    /**
     * Start address from the "weburl" extra, set only inside initData. It stays null until init
     * has run once, and nonetWork and the ticket callback test it to choose between a full init
     * and reloading mCurrentUrl.
     */
    private String Url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        bind = ButterKnife.bind(this);
        mContext = this;
        nonetWork();

    }

    private void nonetWork() {

        ivBack.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        // Offline: show the no-network panel and hide the web view; tapping tv_refresh runs this
        // method again.
        if (!NetWorkUtils.checkNetwork(mContext)) {
            //没有网络，显示网络异常界面
            fail(getResources().getString(R.string.network_enable));
            llnoNetWork.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            //有网
            llnoNetWork.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            //加载数据
            if (!TextUtils.isEmpty(SharedPreferencesUtil.getString(MyMarketActivity.this, "token"))) {
                getAppTicket();
            } else {
                if (TextUtils.isEmpty(Url)) {
                    init();
                } else {
                    // After an earlier init, a refresh reloads the last completed address instead
                    // of setting up the bridge and callbacks again.
                    mWebView.loadUrl(mCurrentUrl);
                }
            }


        }


    }

    private void init() {
        // The close button is shown and wired only once the page is set up; ivBack and tvRefresh
        // were already wired in nonetWork.
        ivClose.setVisibility(View.VISIBLE);

        ivClose.setOnClickListener(this);

        initData();


    }

    private WMWebView getWebview() {
        return mWebView;
    }


    private void initData() {
        androidJs = new LocalAndroidJs(this, mWebView);
        Url = getIntent().getStringExtra("weburl");
        // Both onProgressChanged at 100 and pageFinished hide this dialog, so whichever comes
        // first closes it.
        showLoadingDialog("");
        // An absent or empty "weburl" extra falls back to the fixed shop home address.
        if (!TextUtils.isEmpty(Url)) {
            mWebView.loadUrl(Url);
        } else {
            mWebView.loadUrl("https://100000899650.retail.n.weimob.com/saas/retail/100000899650/2099594650/shop/index");
        }
        // Page scripts reach the LocalAndroidJs object under the name WMShopJsCore.
        mWebView.addJavascriptInterface(androidJs, "WMShopJsCore");
        mWebView.getSettings().setDomStorageEnabled(true);
        //Token 过期
        WebViewSdk.getInstance().setOnAuthExpiredListener(new WebViewSdk.OnAuthExpiredListener() {
            @Override
            public void onAuthExpired() {

            }
        });
        mWebView.setWebStateClient(new WMWebView.WMWebStateClient() {


            @Override
            public void pageStarted(WebView webView, String s, Bitmap bitmap) {

            }


            /**
             * 监听网页加载进度百分比
             *
             * @param view
             * @param progress 加载进度 100就是全部加载完成导致ProgressDialog消失
             */
            @Override
            public void onProgressChanged(WebView view, int progress) {

                Log.e(TAG, "onProgressChanged========: " + progress);
                // 100 is treated as fully loaded: the page address is recorded for the back button
                // and the loading dialog closes.
                if (progress == 100) {
                    mCurrentUrl = view.getUrl();
                    hideLoadingDialog();
                }
            }


            /**
             * 监听网页加载标题
             *
             * @param view
             * @param title 网页标题 (通过此标题可以获取其标题显示在App标题上)
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {


                Log.d(TAG, "onReceivedTitle title=" + title);

                //不需要出现网址在标题上  if title is not url set title
                String title2 = title;
                // Titles that are empty or start with "http" are ignored, so a bare URL never
                // replaces the current title.
                if (!TextUtils.isEmpty(title2) && !title2.startsWith("http") && !title2.startsWith("https") && tvTitle != null) {
                    // One fixed page title is swapped for a short fixed label; any other title is
                    // only shortened.
                    if (TextUtils.equals("星Life福利社", title2)) {
                        title2 = "商城";
                    } else {
                        if (title2.length() > 10) {
                            // Example: a 14-character title keeps characters 0 to 8 and becomes
                            // those 9 plus six dots; a title of exactly 10 characters is kept as
                            // is.
                            title2 = title2.substring(0, 9) + "......";
                        }
                    }
                    tvTitle.setText(title2);
                }


            }


            /**
             * 页面加载完成，记录当前网页Url
             *
             * @param view
             * @param url  网页连接url
             */
            @Override
            public void pageFinished(WebView view, String url) {
                mCurrentUrl = url;
                hideLoadingDialog();
            }
        });


    }

    private void getAppTicket() {
        // The callback is registered after the ticket request is issued. It does a full init when
        // Url is still empty, otherwise it reloads mCurrentUrl.
        GetAppTicketUtil.getInstance().getAppTicket(mContext, TAG);
        GetAppTicketUtil.getInstance().setMyCallBack(new GetAppTicketUtil.MyCallBack() {
            @Override
            public void callback() {
                if (TextUtils.isEmpty(Url)) {
                    init();
                } else {
                    mWebView.loadUrl(mCurrentUrl);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onBackPressed() {

        // The back key walks the web history first and finishes with RESULT_OK only when there is
        // nothing to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            setResult(RESULT_OK);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        // Clears the listener on the shared SDK instance so it no longer points at this activity's
        // listener.
        WebViewSdk.getInstance().setOnAuthExpiredListener(null);
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        // Runs after super and nulls the bound view fields; the binding throws on a second unbind,
        // so this must run once.
        bind.unbind();
    }

    private void showLoginDialog() {

        new AlertDialog(this).builder().setTitle(getString(R.string.please_login_tv)).setMsg_(getResources().getString(R.string.notice_content)).setPositiveButton(getString(R.string.please_login_tv_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MyMarketActivity.this, OneKeyLoginActivity.class));

            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {




            }
        }).show();
    }


    private void delayJump() {
        startActivity(new Intent(this, OneKeyLoginActivity.class));
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_close:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_back:
                // Rebuilds the shop home address with the saved app ticket, so that the home page
                // can be recognised by comparing it with mCurrentUrl.
                String webMarketUrl = "https://100000899650.retail.n.weimob.com/saas/retail/100000899650/2099594650/shop/index" + "?appTicket=" + SharedPreferencesUtil.getString(this, "appticket") + "&wmchannel=wmsdk&storeId=2099594650";

                // Example: if mCurrentUrl is null or equals the rebuilt home address, the screen
                // closes. On any other page it steps back in the web history, or closes when there
                // is no history.
                if (!webMarketUrl.equals(mCurrentUrl) && !TextUtils.isEmpty(mCurrentUrl)) {

                    //可以返回网页界面
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }else{
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    setResult(RESULT_OK);
                    finish();
                }

                break;
            case R.id.tv_refresh:
                nonetWork();
                break;

        }


    }
}
