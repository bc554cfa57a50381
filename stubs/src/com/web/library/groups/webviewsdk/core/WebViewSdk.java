// Stands in for the mall web SDK's WebViewSdk: keeps the mall host and the app ticket, and holds the
// auth-expired hook (a stand-in hook: fired when a mall page answers 401; there is no vendor service).
package com.web.library.groups.webviewsdk.core;

public class WebViewSdk {
    public interface OnAuthExpiredListener {
        void onAuthExpired();
    }

    private static final WebViewSdk INSTANCE = new WebViewSdk();
    private String host;
    private String appTicket;
    private OnAuthExpiredListener onAuthExpiredListener;

    public static WebViewSdk getInstance() {
        return INSTANCE;
    }

    public void init(String host) {
        this.host = host;
    }

    public void setAppTicket(String appTicket) {
        this.appTicket = appTicket;
    }

    public void setOnAuthExpiredListener(OnAuthExpiredListener listener) {
        this.onAuthExpiredListener = listener;
    }

    String getHost() {
        return host;
    }

    String getAppTicket() {
        return appTicket;
    }

    void authExpired() {
        if (onAuthExpiredListener != null) onAuthExpiredListener.onAuthExpired();
    }
}
