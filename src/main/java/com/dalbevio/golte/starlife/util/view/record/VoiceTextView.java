/*
 * Press-and-hold text button that turns touch gestures into OnVoiceTextCallBack calls for a voice
 * recorder. A press starts recording only when every permission in perms is already granted;
 * otherwise it requests them through AndPermission, and the user must press again. While the
 * finger moves, each move event reports either will-cancel or continue depending on isCancelled,
 * so these callbacks repeat many times per gesture. Release or cancel restores the saved label,
 * stops the recording and resets the background.
 */
package com.dalbevio.golte.starlife.util.view.record;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class VoiceTextView extends AppCompatTextView {
    private OnVoiceTextCallBack mOnVoiceButtonCallBack;
    private CharSequence mIdleText;
    String[] perms = {"android.permission.RECORD_AUDIO", "android.permission.WAKE_LOCK", Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public VoiceTextView(Context context) {
        super(context);
    }

    public VoiceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Collects the permissions not yet granted and returns true only when that list ends up empty,
     * so an empty perms array counts as fully granted.
     */
    private boolean isHasPerms(String[] perms) {
        List<String> per = new ArrayList<>();
        for (int i = 0; i < perms.length; i++) {
            if (ActivityCompat.checkSelfPermission(MyApplication.context, perms[i]) != PackageManager.PERMISSION_GRANTED) {
                per.add(perms[i]);
            }
        }
        if (per.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public void HiPermission(String[] per) {
        AndPermission.with(MyApplication.context)
                .runtime()
                .permission(per)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(MyApplication.context, "请开始录音", Toast.LENGTH_SHORT).show();
                    }
                }).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true for ACTION_DOWN is what makes Android deliver the later MOVE and UP
            // events of the same gesture to this view.
            case MotionEvent.ACTION_DOWN:
                Log.v("onTouchEvent", "开始取消录音");
                if (mOnVoiceButtonCallBack != null) {
                    if (isHasPerms(perms)) {
                        mOnVoiceButtonCallBack.onStartRecord();
                        // The current label is saved before being replaced, so restoreIdleText can
                        // put it back on release.
                        mIdleText = this.getText();
                        this.setText("松开 保存");
                        this.setBackgroundDrawable(MyApplication.context.getDrawable(R.drawable.bg_repair_bottom));
                    } else {
                        HiPermission(perms);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                Log.v("onTouchEvent", "停止录音");
                restoreIdleText();
                // onStopRecord fires on release even when the press only requested permissions, so
                // the receiver must handle a stop without a matching start.
                if (mOnVoiceButtonCallBack != null) {
                    mOnVoiceButtonCallBack.onStopRecord();
                    this.setBackgroundDrawable(MyApplication.context.getDrawable(R.drawable.bg_repair_bottom_nomal));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isCancelled(this, event)) {
                    Log.v("onTouchEvent", "准备取消录音");
                    if (mOnVoiceButtonCallBack != null) {
                        mOnVoiceButtonCallBack.onWillCancelRecord();
                    }
                } else {
                    Log.v("onTouchEvent", "继续录音");
                    if (mOnVoiceButtonCallBack != null) {
                        mOnVoiceButtonCallBack.onContinueRecord();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                Log.v("onTouchEvent", "停止录音");
                restoreIdleText();
                if (mOnVoiceButtonCallBack != null) {
                    mOnVoiceButtonCallBack.onStopRecord();
                    this.setBackgroundDrawable(MyApplication.context.getDrawable(R.drawable.bg_repair_bottom_nomal));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void restoreIdleText() {
        // Only a label saved by a started recording is restored, and clearing it afterward keeps a
        // later release from restoring a stale label.
        if (mIdleText != null) {
            this.setText(mIdleText);
            mIdleText = null;
        }
    }

    public void setOnVoiceTextViewCallBack(OnVoiceTextCallBack onVoiceButtonCallBack) {
        mOnVoiceButtonCallBack = onVoiceButtonCallBack;
    }

    private boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // All coordinates are screen coordinates. The finger counts as cancelling when it leaves
        // the view horizontally or rises more than 40 px above its top; moving below the view
        // never cancels. Example: a view at (100, 1500) with width 200 cancels at rawX 350 (beyond
        // 300) or at rawY 1450 (below 1460), but not at rawY 1470.
        if (event.getRawX() < location[0]
                || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }


    public interface OnVoiceTextCallBack {
        void onStartRecord();

        void onStopRecord();

        void onWillCancelRecord();

        void onContinueRecord();
    }
}
