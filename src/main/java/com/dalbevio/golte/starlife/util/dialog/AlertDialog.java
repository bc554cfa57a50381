/*
 * Wraps a Dialog holding a title, a message or an input field, and up to two buttons, built
 * through chained calls. builder() inflates the layout with every part hidden. The setters only
 * record which parts were asked for in the show flags and fill in their text; setLayout() turns
 * those flags into visibility when show() runs. Defaults fill the gaps: a hint title when nothing
 * textual was set, and a dismiss-only positive button when no button was set. Button listeners run
 * before the dialog closes, except with setPositiveButtontwo, which leaves closing to the caller.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

/**
 * 提示弹窗 (title, message or number input, one or two buttons)
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private EditText edit_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View v_line;
    private Display display;
    /**
     * These flags are set by the setters and read only by setLayout() at show time.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showEdit = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * The display width sizes the dialog at 80%.
     */
    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter.
     */
    public AlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.getPaint().setFakeBoldText(true);
        // Every optional part starts hidden; setLayout() reveals only what the flags ask for.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        edit_msg = (EditText) view.findViewById(R.id.content_edit);
        edit_msg.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        v_line = view.findViewById(R.id.v_line);
        v_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * An empty title hides the title line.
     */
    public AlertDialog setTitle(String title) {
        showTitle = !TextUtils.isEmpty(title);
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg_(String msg) {
        // Unlike setTitle, an empty message still counts as set, so the message line shows blank.
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    /**
     * Shows a number input instead of the message; read it with getEdit().
     */
    public AlertDialog setEditMsg() {
        // Only the flag is set here; the field becomes visible in setLayout().
        showEdit = true;
        return this;
    }

    public String getEdit() {
        // Leading and trailing spaces are dropped, so input made only of spaces reads as an empty
        // string.
        return edit_msg.getText().toString().trim();
    }

    public AlertDialog setCancelable(boolean cancel) {
        // Goes straight to the Dialog, so builder() must have created it first; false stops the
        // back key from closing it.
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * The listener runs, then the dialog closes.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? context.getString(R.string.determine) : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Running the listener first lets it act while the dialog is still showing.
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Like setPositiveButton, but the dialog stays open: the listener closes it.
     */
    public AlertDialog setPositiveButtontwo(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? context.getString(R.string.determine) : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The listener runs, then the dialog closes.
     */
    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * setLayout only ever makes views visible and never hides them. Calling show() again after
     * another setter can add parts but cannot remove them.
     */
    private void setLayout() {
        // With neither title nor message, a default hint title is shown.
        if (!showTitle && !showMsg && !showEdit) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        // The input field wins over the message: when both are set, only the field shows.
        if (showEdit) {
            edit_msg.setVisibility(View.VISIBLE);
        } else if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        // With no buttons set, a default positive button only dismisses.
        if (!showPosBtn && !showNegBtn) {
            // No button setter ran in this case, so replacing the click handler loses no caller
            // listener.
            btn_pos.setText(context.getString(R.string.determine));
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons appears only when both buttons are shown.
        if (showPosBtn && showNegBtn) {
            v_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when already showing or when the Activity is finishing.
     */
    public void show() {
        // setLayout() runs before the guards, so layout changes apply even when the dialog is
        // already up.
        setLayout();
        if (isShow()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
