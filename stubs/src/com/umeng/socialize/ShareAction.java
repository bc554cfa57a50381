// Stands in for the UMeng share action. There is no share SDK behind it: the listener hears
// onStart, then onError (platform app not installed, or sharing not available in this build).
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareAction {
    private final Activity activity;
    private Object media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA p = platform;
        final UMShareListener l = listener;
        boolean installed = false;
        if (p != null) {
            try {
                activity.getPackageManager().getPackageInfo(p.getAppPackage(), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        final Throwable error = p == null ? new IllegalArgumentException("未选择分享平台")
                : installed ? new UnsupportedOperationException("分享服务不可用")
                : new IllegalStateException("未安装分享应用");
        Log.w("ShareAction", "share " + media + " to " + p + ": " + error.getMessage());
        if (l == null) return;
        // onResult and onCancel are never called in this stub; the UMeng SDK calls onResult after
        // a completed share.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                l.onError(p, error);
            }
        });
    }
}
