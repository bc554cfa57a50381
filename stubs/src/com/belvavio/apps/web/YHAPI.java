// Stands in for the customer-service web SDK's YHAPI: one-time setup that lets the chat page keep
// its cookies.
package com.belvavio.apps.web;

import android.content.Context;
import android.webkit.CookieManager;

public class YHAPI {
    private static final YHAPI INSTANCE = new YHAPI();
    private boolean inited;

    public static YHAPI getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        inited = true;
        CookieManager.getInstance().setAcceptCookie(true);
    }

    boolean isInited() {
        return inited;
    }
}
