/*
 * Hosts a WMWebView that loads a URL from the fragment arguments, with the stored app ticket and a
 * client id appended. onCreateView inflates the view, wires the callbacks in initView, exposes an
 * AndroidJs bridge to page script and then starts loading. Later lifecycle calls are forwarded to
 * the web view.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.jsinterface.AndroidJs;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.web.library.groups.webviewsdk.core.WMWebView;
import com.web.library.groups.webviewsdk.core.WebViewSdk;

public class WebFragment extends Fragment {
    private View mView;
    WMWebView mWebView;
    private String Url;
    private String TAG="WebFragment";
    AndroidJs androidJs;

    /**
     * Must be called on an existing instance. The bundle key is the Url field, which is never
     * assigned, so the URL is stored under a null key and read back under that same null key in
     * onCreateView.
     */
    public WebFragment newInstance(String url){
        WebFragment webFragment=new WebFragment();
        Bundle bundle=new Bundle();
        bundle.putString(Url,url);
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.web_fragment,null);
        mWebView=(WMWebView) mView.findViewById(R.id.webView) ;
        initView();
        androidJs=new AndroidJs(getActivity(),mWebView);
        String ticket = SharedPreferencesUtil.getString(getActivity(), "appticket");
        // The ticket saved under "appticket" is inserted unencoded. For argument "page" and ticket
        // "t", the result is "page?appTicket=t&appClientId=" followed by the fixed client id.
        String loadUrl=getArguments().getString(Url)+"?appTicket="+ticket+"&appClientId=YOUR_APP_CLIENT_ID";
        // The bridge is added before loadUrl, so script on the first loaded page already sees the
        // WMShopJsCore object.
        mWebView.addJavascriptInterface(androidJs,"WMShopJsCore");
        mWebView.loadUrl(loadUrl);

        return mView;
    }
    private void initView() {
        WebViewSdk.getInstance().setOnAuthExpiredListener(new WebViewSdk.OnAuthExpiredListener() {
            @Override
            public void onAuthExpired() {
                 }
        });
        mWebView.setWebStateClient(new WMWebView.WMWebStateClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {  Log.d(TAG, "onReceivedTitle========："+title);  }
            }
            @Override
            public void pageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "pageStarted========");
            }
            @Override
            public void pageFinished(WebView view, String url) {
                Log.d(TAG, "pageFinished========");
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "onProgressChanged========: "+newProgress);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    /**
     * Returns true only when the web view has no back history, meaning the caller should handle
     * the press itself. It never navigates the page back.
     */
    public boolean onBackPressed() {
        return !mWebView.canGoBack();
    }

    @Override
    public void onDestroy() {
        // Clears the listener on the SDK singleton so it no longer holds this fragment's callback
        // after destroy.
        WebViewSdk.getInstance().setOnAuthExpiredListener(null);
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
