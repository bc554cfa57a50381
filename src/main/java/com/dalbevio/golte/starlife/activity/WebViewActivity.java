/*
 * Hosts a web page passed by intent in a plain WebView with a title bar and back button, and
 * routes payment-app links out of the page into external apps. onCreate reads the "weburl", "from"
 * and "nologin" extras. initWebView then configures settings, adds the JS bridge as "android", and
 * installs clients that hand off payment links, block non-http schemes, track mCurrentUrl and set
 * the title. When "nologin" is given, that page is loaded first and the real page follows once it
 * finishes. The from code decides what back and later resumes do. A payment dialog opened through
 * LoadDialog is checked against the order status when the user returns to this screen.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.me.RepairActivity;
import com.dalbevio.golte.starlife.jsinterface.LocalAndroidJs;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.PayMethodDialog;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;

public class WebViewActivity extends BaseActivity  {


    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    LocalAndroidJs androidJs;
    private String TAG="WebViewActivity";
    private String mCurrentUrl;
    /**
     * True until the first onResume after onCreate; lets onResume tell the initial show apart from
     * a return from another screen or app.
     */
    private boolean isCreate=true;
    private boolean isGo=false;
    AlertDialog alertDialog;
    /**
     * Caller code from the "from" extra, 0 when absent. Codes 1, 2, 5 and 6 close the screen on a
     * later resume; code 3 opens MainActivity before finishing on back.
     */
    private int mFrom;
    private PayMethodDialog dialog;
    /**
     * Latest result from the pay dialog or order status callback. Boolean.parseBoolean gives true
     * only for the text "true" in any case, and false for null or anything else.
     */
    private boolean isRequests;
    private String orderNo;
    /**
     * mUrl holds the real target while the nologin page, loaded first, is pending; nologin is
     * emptied once that page finishes.
     */
    String mUrl,nologin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        String weburl = intent.getStringExtra("weburl");
        mFrom = intent.getIntExtra("from", 0);
        nologin = intent.getStringExtra("nologin");
        initWebView(weburl);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBack();
            }
        });



    }

    private void initWebView(String weburl) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultFontSize(16);
        webSettings.setLoadWithOverviewMode(true);
        //图片是否自动加载
        webSettings.setBlockNetworkImage(false);
        webSettings.setUseWideViewPort(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the page may mix secure and insecure content in compatibility
            // mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat, images start switched off and are turned on in onPageFinished once the
            // first page completes.
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // The cache mode is chosen once at setup: the normal mode online, and cache before network
        // when offline.
        if (NetWorkUtils.checkNetwork(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        androidJs = new LocalAndroidJs(WebViewActivity.this, mWebView);
        mWebView.addJavascriptInterface(androidJs, "android");
        // Example: nologin=A and weburl=B loads A now and keeps B in mUrl for onPageFinished to
        // load next.
        if (!TextUtils.isEmpty(nologin)) {
            mWebView.loadUrl(nologin);
            mUrl=weburl;
        } else {
            mWebView.loadUrl(weburl);
        }
        showLoadingDialog("加载中");

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            }

            // Below API 24 only this form is called; the request form hands its URL here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Log.e(TAG,"shouldOverrideUrlLoading========："+url);
                // Payment-app links are opened outside the WebView and consumed; the looser
                // two-word check applies only above API 23.
                if (url.contains("platformapi/startapp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url.contains("startapp")) {
                    startAlipayActivity(url);
                    return true;
                } else if (url.contains("render.alipay.com/p/s/i")) {
                    startAlipayActivity(url);
                    return true;
                }else if( !url.startsWith("http") && !url.startsWith("https")){
                    //非http链接不加载
                    return true;
                }

                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                super.onPageStarted(webView, s, bitmap);

            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, and the loading dialog is hidden here
                // as well.
                handler.cancel();// Android默认的处理方式
                hideLoadingDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading dialog shown in initWebView closes here on every finished page.
                hideLoadingDialog();
                mCurrentUrl = url;
                Log.e(TAG, "onPageFinished========：" + url);
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }

                //退出后的返回界面
                if (!TextUtils.isEmpty(nologin)) {
                    nologin="";
                    view.clearCache(true);
                    view.clearHistory();
                    mWebView.loadUrl(mUrl);
                } else {
                    super.onPageFinished(view, url);
                }

            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d(TAG, "onReceivedTitle========："+title);
                //不需要出现网址在标题上  if title is not url set title
                if (!TextUtils.isEmpty(title) && (!title.startsWith("http")) && tvTitle != null&&!title.startsWith("https")) {
                    tvTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                Log.d(TAG, "onReceivedTitle========：Progress" + newProgress);
            }
        });
    }

    /**
     * 未安装支付宝客户端的提示弹窗
     */
    private void showDialog() {
        // Offered when no installed app can open a payment link; the positive button hands a fixed
        // download address to whatever app handles VIEW.
        alertDialog = new AlertDialog(WebViewActivity.this).builder().setTitle("").setMsg_("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));}



        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Showing only when not already visible avoids stacking a second copy when several links
        // fail.
        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }

    /**
     * 开启支付宝
     *
     * @param url
     */
    private void startAlipayActivity(String url) {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            String model = "Redmi Note 7";
            // On one specific device model and brand, the screen also closes right after handing
            // off the link.
            if (model.equals(Tools.getSystemModel()) && "xiaomi".equals(Tools.getDeviceBrand())) {
                finish();
            }
            isGo = true;
        } catch (ActivityNotFoundException e) {
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        setBack();

    }

    private void  setBack(){
        // Shared by the title back button and the system back key; the web history is used before
        // leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        } else {
            // If RepairActivity is in the AppManager stack, control returns to it and this method
            // returns without calling finish here.
            if (AppManager.getInstance().hasActivity(RepairActivity.class)) {
                AppManager.getInstance().killToActivity(RepairActivity.class);
                return;
            } else if (mFrom == 3) {
                startActivity(new Intent(WebViewActivity.this, MainActivity.class));
            }
            if (mFrom == 4) {
                finish();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate and only clears the flag; the checks below run on
        // later returns, such as coming back from a payment app.
        if (isCreate) {
            isCreate = false;
        } else {
            if (mFrom == 1 || mFrom == 2 || mFrom == 5 || mFrom == 6) {
                finish();
            }

            if (mWebView != null) {
                // Only when a pay dialog is showing and its last result was true: the status of
                // orderNo is queried, a callback that stores the reply in isRequests is
                // registered, and the dialog is dismissed without waiting for that reply.
                if (dialog != null&& dialog.isShowing() && isRequests) {
                    GetAppPayUtil.getInstance().getOrderStatus(orderNo, 0);
                    GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
                        @Override
                        public void callback(String result) {

                            isRequests = Boolean.parseBoolean(result);
                            Log.d(TAG, "onResume callback isRequest="+isRequests);
                        }

                        @Override
                        public void callback1(String orderNo, String from) {

                        }

                    });
                    dialog.dismiss();
                }
            }
        }

    }

    /**
     * Takes an order as JSON text, keeps its orderNo for the status check in onResume, and shows a
     * PayMethodDialog whose callback updates isRequests; any earlier dialog reference is replaced.
     */
    public void LoadDialog(String jsonObjectStr) {
        orderNo = JsonUtils.getFieldValue(jsonObjectStr, "orderNo");
        dialog = new PayMethodDialog(WebViewActivity.this, jsonObjectStr, 1,null);
        dialog.setMyCallBack(new PayMethodDialog.MyCallBack() {
            @Override
            public void callback(String result) {

                isRequests = Boolean.parseBoolean(result);
                Log.d(TAG, "LoadDialog callback isRequest="+isRequests);
            }

        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the current page.
        if (resultCode == RESULT_OK && requestCode == 1) {

            if (mWebView!=null){
                mWebView.reload() ; //刷新网页
            }

        }
    }
}
