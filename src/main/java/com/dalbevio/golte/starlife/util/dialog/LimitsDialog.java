/*
 * Builds a dialog with a chained builder: a title, an optional second message line and up to two
 * buttons. builder() must run first, because it inflates the layout and creates the Dialog that
 * every setter touches. The setters record what was asked for in boolean flags, and show() turns
 * those flags into view visibility just before showing. If no title, message or button is set,
 * show() still gives a hint title and a single confirm button that only dismisses.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

/**
 * 显示带有标题，提示内容，可以选择是否确定和取消两个按钮的弹窗
 */
public class LimitsDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg_;
    private TextView btn_neg;
    private TextView btn_pos;
    private LinearLayout llNeg;
    private Display display;

    /**
     * Only the setters set these flags, and setLayout reads them. Nothing resets them to false, so
     * a reused instance keeps its earlier choices.
     */
    private boolean showTitle = false;
    private boolean showMsg_ = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * The default display is kept so that builder() can size the dialog from the screen width.
     */
    public LimitsDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public LimitsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_limitsdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // 设置样式
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // The title and the second message start hidden, and so does llNeg. btn_neg is made
        // visible, but it shows only when its container llNeg is revealed by setLayout.
        txt_title.getPaint().setFakeBoldText(true);
        txt_title.setVisibility(View.GONE);
        txt_msg_ = (TextView) view.findViewById(R.id.txt_msg_1);
        txt_msg_.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.VISIBLE);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        llNeg = view.findViewById(R.id.ll_neg);
        llNeg.setVisibility(View.GONE);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this, the background is sized to 80 percent of the display width, with a height
        // that wraps its content. Example: a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864
        // pixels.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public LimitsDialog setTitle(String title) {
        showTitle = true;
        // Only an empty string gets the placeholder text. null does not match here and goes
        // straight to setText.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        // Setting a title also makes the dialog non-cancelable, so the back key no longer closes
        // it. This call needs the dialog that builder() created.
        setCancelable(false);
        return this;
    }
    public LimitsDialog setMsg_(String msg) {
        showMsg_ = true;
        return this;
    }
    public LimitsDialog setMsg(String msg) {
        // showMsg matters only in setLayout, where it suppresses the default hint title when no
        // title was set.
        showMsg = true;
        return this;
    }
    public LimitsDialog setMsg(Spanned msg) {
        showMsg = true;
        return this;
    }

    public LimitsDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * An empty label falls back to the determine string resource. The listener must be non-null,
     * because the click handler calls it unconditionally.
     */
    public LimitsDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(context.getString(R.string.determine));
        } else {
            btn_pos.setText(text);
        }
        // The caller's listener runs first, and then the dialog closes, so every click on this
        // button ends the dialog.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public LimitsDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText(context.getString(R.string.cancel));
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置dialog显示的样式
     */
    private void setLayout() {
        // The hint string becomes the title only when neither a title nor a message was requested.
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg_) {
            txt_msg_.setVisibility(View.VISIBLE);
        }
        // With no buttons requested, btn_pos becomes a default confirm button whose click only
        // dismisses the dialog.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(context.getString(R.string.determine));
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The remaining three cases reveal the containers to match the flags. Example: only
        // setNegativeButton was called, so showPosBtn is false and showNegBtn is true. Only llNeg
        // is shown, and btn_pos stays GONE from builder().
        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            llNeg.setVisibility(View.VISIBLE);
        }
        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && showNegBtn) {
            llNeg.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // setLayout runs first so that visibility is final before the window appears.
        setLayout();
        dialog.show();
    }
    public boolean isShow(){
        // This reads the Dialog created in builder(), so it needs builder() to have run.
        return dialog.isShowing();
    }
}
