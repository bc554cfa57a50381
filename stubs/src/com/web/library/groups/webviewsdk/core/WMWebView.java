// Stands in for the mall web SDK's WMWebView: a WebView with JS and DOM storage that reports page
// start/finish/progress/title to a WMWebStateClient and signs mall pages with the app ticket.
package com.web.library.groups.webviewsdk.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView with JavaScript and DOM storage on that passes page start, finish, progress and title
 * to the state client, if one is set. It reloads http and https links on the mall host with
 * appTicket and wmchannel added, unless appTicket is already there. Other schemes go to an outside
 * activity, and a 401 on a mall main frame calls WebViewSdk.authExpired.
 */
public class WMWebView extends WebView {
    public interface WMWebStateClient {
        void pageStarted(WebView view, String url, Bitmap favicon);

        void pageFinished(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }

    private WMWebStateClient stateClient;

    public WMWebView(Context context) {
        this(context, null);
    }

    public WMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    String signed = sign(uri.toString());
                    if (signed.equals(uri.toString())) return false;
                    view.loadUrl(signed);
                    return true;
                }
                try { // weixin://, alipays://, tel: ... go to the app that handles them
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (stateClient != null) stateClient.pageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (stateClient != null) stateClient.pageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (request.isForMainFrame() && response.getStatusCode() == 401 && isMall(request.getUrl())) {
                    WebViewSdk.getInstance().authExpired();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (stateClient != null) stateClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (stateClient != null) stateClient.onReceivedTitle(view, title);
            }
        });
    }

    public void setWebStateClient(WMWebStateClient client) {
        this.stateClient = client;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(sign(url));
    }

    private static boolean isMall(Uri uri) {
        String host = WebViewSdk.getInstance().getHost();
        return !TextUtils.isEmpty(host) && uri.getHost() != null
                && (uri.getHost().equals(host) || uri.getHost().endsWith("." + host));
    }

    /** Mall pages (on the host given to WebViewSdk.init) get appTicket and wmchannel=wmsdk appended once. */
    private static String sign(String url) {
        String ticket = WebViewSdk.getInstance().getAppTicket();
        if (url == null || TextUtils.isEmpty(ticket)) return url;
        Uri uri = Uri.parse(url);
        if (!isMall(uri) || uri.getQueryParameter("appTicket") != null) return url;
        return uri.buildUpon().appendQueryParameter("appTicket", ticket)
                .appendQueryParameter("wmchannel", "wmsdk").build().toString();
    }
}
