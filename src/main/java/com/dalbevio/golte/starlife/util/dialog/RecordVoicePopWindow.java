/*
 * Small square dialog shown during voice recording, with a status line, a volume image and a
 * running m:ss timer. builder() must run before any other method, because it inflates the views
 * and creates the Dialog. The timer is a Handler loop. showRecordingTipView starts it when
 * codeTimer is 0, and each message increments the count and schedules the next one a second later.
 * Either dimiss or reaching 60 seconds stops the loop and clears the text. The other tip methods
 * only change visibility and status text.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;

/**
 * 录音提示Dialog
 */

public class RecordVoicePopWindow {
    private Context context;
    private Dialog dialog;
    TextView mTvRcTime;

    private RelativeLayout lLayout_bg;
    ImageView mIvRcVolume;
    TextView mTvRcStatus;
    private Display display;


    /**
     * This same message code is used both to schedule timer ticks and to remove them.
     */
    private int SEND_CODE = 0;//handler 发送标示符
    /**
     * Seconds elapsed. A value of 0 means the timer is idle, which showRecordingTipView uses as
     * its start guard.
     */
    private int codeTimer = 0;//计时秒数

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread, so the
     * ticks run there and update views from it.
     */
    private Handler timeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Single digits are zero-padded: 5 shows "0:05". At 59 the tick shows "0:60" and
            // schedules one more. That next tick finds 60 or more, clears the text, resets to 0
            // and stops.
            if (codeTimer >= 60) {
                removeMessages(SEND_CODE);
                mTvRcTime.setText("");
                codeTimer=0;
            }else{
                codeTimer++;
                if (codeTimer<10)
                    mTvRcTime.setText("0:0" + codeTimer);
                else
                    mTvRcTime.setText("0:" + codeTimer);
                // Each tick schedules exactly one follow-up, so only one chain runs at a time.
                sendEmptyMessageDelayed(SEND_CODE, 1000);
            }


        }
    };

    public RecordVoicePopWindow(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RecordVoicePopWindow builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice, null);
        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById( R.id.ll_layout);
        mTvRcStatus = (TextView) view.findViewById(R.id.tv_cancel);
        mIvRcVolume = (ImageView) view.findViewById(R.id.iv_volume);
        mTvRcTime = view.findViewById(R.id.txt_time);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.mdialog);
        // After this, the background is fixed at a 140dp square, whatever the screen size.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2px(140), DisplayUtil.dip2px(140)));

        return this;
    }



    /**
     * 开始显示
     */
    public void show() {
        // Being cancelable, the dialog can be closed with the back key. That path does not go
        // through dimiss, so it does not stop the timer.
        dialog.setCancelable(true);
        dialog.show();




    }

    /**
     * 结束显示
     */
    public void dimiss() {
        dialog.setCancelable(true);
        dialog.dismiss();
        // Resetting codeTimer to 0 lets the next showRecordingTipView start the timer again from
        // 0:01.
        if (timeHander!=null){
            timeHander.removeMessages(SEND_CODE);
            mTvRcTime.setText("");
            codeTimer=0;
        }

    }

    /**
     * 是否正在显示
     */
    public boolean isShow(){
        return dialog.isShowing();
    }

    public void updateCurrentVolume(int volumValue) {
    }

    /**
     * 显示超时界面
     */
    public void showTimeOutTipView(int localType) {
        mIvRcVolume.setVisibility(View.VISIBLE);
        mTvRcStatus.setVisibility(View.VISIBLE);
        mTvRcStatus.setText(R.string.cancel_send);
    }

    /**
     * 显示正在录音界面
     */
    public void showRecordingTipView() {
        mIvRcVolume.setVisibility(View.VISIBLE);
        mTvRcStatus.setVisibility(View.VISIBLE);
        mTvRcStatus.setText(R.string.cancel_send);
        // The guard means repeated calls during one recording never start a second tick chain.
        if (codeTimer==0)
            timeHander.sendEmptyMessage(SEND_CODE);
        mTvRcTime.setVisibility(View.VISIBLE);
    }

    /**
     * 显示录音太短界面
     */
    public void showRecordTooShortTipView() {
        // Only the status text changes here; visibility stays as the last tip view left it.
        mIvRcVolume.setVisibility(View.VISIBLE);
        mTvRcStatus.setText(R.string.voice_short);
    }

    /**
     * 显示取消界面
     */
    public void showCancelTipView() {
        // The cancel view leaves the timer running. Only dimiss or the 60-second limit stops it.
        mIvRcVolume.setVisibility(View.VISIBLE);
        mTvRcStatus.setVisibility(View.VISIBLE);
        mTvRcStatus.setText(R.string.community_chat_list_loosen_cancel_send);
        mTvRcTime.setVisibility(View.VISIBLE);
    }
}
