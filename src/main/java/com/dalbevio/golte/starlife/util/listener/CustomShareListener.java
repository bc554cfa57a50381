/*
 * Turns share results from the UMeng share SDK into short toasts. Success, failure and cancel each
 * show a fixed message, and onStart shows nothing.
 */
package com.dalbevio.golte.starlife.util.listener;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * 分享结果提示
 */
public class CustomShareListener implements UMShareListener {

    /**
     * Held weakly, so a share callback that arrives late does not keep the activity alive.
     */
    private final WeakReference<Activity> mActivity;

    public CustomShareListener(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        toast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        toast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        toast("分享取消");
    }

    /**
     * Shows nothing if the activity has already been collected or is finishing.
     */
    private void toast(String msg) {
        Activity activity = mActivity.get();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
