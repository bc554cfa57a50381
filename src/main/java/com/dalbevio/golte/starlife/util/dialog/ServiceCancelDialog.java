/*
 * Builds a small modal dialog with an optional bold title, a message and one negative button,
 * sized to 70% of the screen width. Calls must come in order: the constructor reads the default
 * display, builder() inflates the layout and creates the Dialog, the setters fill views and raise
 * flags, and show() turns those flags into visibility before displaying. Any setter, isShow() or
 * show() called before builder() fails, because the views and the dialog are still null.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

public class ServiceCancelDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView btn_neg;
    private TextView tvContent;
    private Display display;
    /**
     * Flags are recorded by the setters and read only by setLayout when show() runs.
     */
    private boolean showTitle = false;
    private boolean showMsg_ = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public ServiceCancelDialog(Context context) {
        this.context = context;
        //获取屏幕
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public ServiceCancelDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_canceldialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.getPaint().setFakeBoldText(true);
        // The title and button start hidden, and setLayout reveals them at show time from the
        // flags.
        txt_title.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        tvContent=(TextView)view.findViewById(R.id.tv_content);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After the content view is set, lLayout_bg gets 70% of the display width with wrapped
        // height. For example, a 1080 px wide display gives (int) 756.0 = 756 px.
        dialog.setContentView(view);

        //设置Dialog宽度为屏幕宽度的0.7
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.7),FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public ServiceCancelDialog setTitle(String title) {
        // Setting a title also makes the dialog non-cancelable, so back presses and outside taps
        // stop closing it. A later setCancelable(true) undoes this.
        setCancelable(false);
        showTitle = true;

        // An empty title falls back to a fixed placeholder text.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }

        return this;
    }

    public ServiceCancelDialog setMsg(String msg) {
        showMsg = true;
        tvContent.setText(msg);

        return this;
    }

    public ServiceCancelDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    /**
     * 点击取消按钮事件
     */
    public ServiceCancelDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }
        // The wrapper runs the caller's listener first and then dismisses, so every tap on the
        // button closes the dialog.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    // 设置Dialog参数
    private void setLayout() {
        // Without a title or message, the hint string becomes the title so the header is never blank.
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        // The negative button appears only if setNegativeButton was called and showPosBtn is
        // false.
        if (!showPosBtn) {
            if (showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }
        }
    }

    public void show() {
        // setLayout runs on every call, before the showing check, so flags set since the last show
        // take effect.
        setLayout();
        // 如果dialog已经显示
        // 如果activity已经finish则不显示
        if(!isShow()&&!((Activity) context).isFinishing()){
            dialog.show();
        }
    }

    public void dismiss() {
        // The null check lets dismiss() run before builder() without error.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public boolean isShow(){
        return dialog.isShowing();
    }

}
