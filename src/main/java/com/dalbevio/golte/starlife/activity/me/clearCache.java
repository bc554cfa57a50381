/*
 * Runs on a worker thread: clears the cache through Tools, waits three seconds, then measures
 * again.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.content.Context;
import android.os.Handler;

import com.dalbevio.golte.starlife.util.Tools;
import com.umeng.umcrash.UMCrash;

public class clearCache implements Runnable {

    Handler handler;
    Context mContext;

    public clearCache(Handler handler, Context mContext) {
        this.handler = handler;
        this.mContext = mContext;

    }

    @Override
    public void run() {
        try {
            Tools.clearAllCache(mContext);
            Thread.sleep(3000);
            String cache = Tools.getTotalCacheSize(mContext);
            // Message 0 is sent only when the new size text starts with "0"; on any failure the
            // error is logged and nothing is sent.
            if (cache.startsWith("0")) {
                handler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e, "UmengException");

        }
    }
}
