// Stands in for the customer-service web SDK's YHWebView: a WebView for the chat page that reports
// title changes and serves <input type=file> through the host Activity.
package com.belvavio.apps.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class YHWebView extends WebView {
    public interface YHWebTitleCallback {
        void onTitleChange(String title);
    }

    private static final int REQUEST_FILE = 0x7e01;
    private YHWebTitleCallback titleCallback;
    private ValueCallback<Uri[]> fileCallback;

    public YHWebView(Context context) {
        super(context);
    }

    public YHWebView setYHWebTitleCallback(YHWebTitleCallback callback) {
        this.titleCallback = callback;
        return this;
    }

    /** Sets up the page settings and clients; call before loading. */
    public YHWebView create() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        if (YHAPI.getInstance().isInited()) CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) titleCallback.onTitleChange(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (!(getContext() instanceof Activity)) return false;
                if (fileCallback != null) fileCallback.onReceiveValue(null);
                fileCallback = callback;
                try {
                    ((Activity) getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE);
                } catch (ActivityNotFoundException e) {
                    fileCallback = null;
                    return false;
                }
                return true;
            }
        });
        return this;
    }

    /** Loads the page with the given values appended as query parameters (e.g. "e" and "c"). */
    @Override
    public void loadUrl(String url, Map<String, String> values) {
        Uri.Builder b = Uri.parse(url).buildUpon();
        if (values != null) for (Map.Entry<String, String> e : values.entrySet()) b.appendQueryParameter(e.getKey(), e.getValue());
        super.loadUrl(b.build().toString());
    }

    /** Hands the file picked for the page's file input back to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || fileCallback == null) return;
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }
}
