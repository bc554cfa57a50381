/*
 * Builds a centered alert inside a PopupWindow rather than a Dialog. builder() must be called
 * first, because it inflates the view and creates the popup that every setter and show() touch.
 * The setters fill in the text, image and button and raise flags. show() then applies those flags
 * through setLayout before displaying the popup. The context must be an Activity, because
 * backgroundAlpha and show cast it and attach the popup to its decor view.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.glide.GlideRoundTransform;

public class CustomDialog {
    private Context context;
    private Display display;

    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_pos;
    private boolean showTitle = false;
    private boolean showMsg_ = true;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    ImageView ivBg;

    private PopupWindow mPopwindow;

    /**
     * The default display is kept only so builder can size the popup relative to the screen width.
     */
    public CustomDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    public CustomDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_customdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        TextPaint paint = txt_title.getPaint();
        paint.setFakeBoldText(true);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        ivBg = (ImageView) view.findViewById(R.id.iv_img);
        mPopwindow = new PopupWindow(view, (int) (display.getWidth() * 0.7),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopwindow.setBackgroundDrawable(new ColorDrawable());
        mPopwindow.setTouchable(true);
        mPopwindow.setOutsideTouchable(false);
        return this;
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not the popup's. Passing 1.0 makes the
        // window fully opaque again.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        (((Activity) context).getWindow()).setAttributes(lp);
    }

    public CustomDialog setTitle(String title) {
        showTitle = true;
        // An empty title is replaced by a fixed placeholder literal, and any other value is shown
        // as given.
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public CustomDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    public CustomDialog setImg(String imgUrl) {
        // Loads the image asynchronously with rounded corners through GlideRoundTransform and
        // falls back to the error mipmap. It raises no flag, so the image view keeps the
        // visibility the layout gives it.
        Glide.with(context).load(imgUrl).error(R.mipmap.servce_icon_error).transform(new GlideRoundTransform(8)).into(ivBg);
        return this;
    }

    public CustomDialog setMsg(Spanned str) {
        showMsg = true;
        if ("".equals(str)) {
        }
        return this;
    }

    public CustomDialog setCancelable(boolean cancel) {

        return this;
    }

    public CustomDialog setPositiveButton(String msg,
                                          final View.OnClickListener listener) {
        showPosBtn = true;
        // An empty label falls back to the determine string resource. The caller's listener runs
        // before the popup is dismissed.
        if ("".equals(msg)) {
            btn_pos.setText(context.getString(R.string.determine));
        } else {
            btn_pos.setText(msg);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                ondismiss();
            }
        });
        return this;
    }

    private void setLayout() {

        // When neither a title nor a message was set, the title slot shows the dialog_hint string
        // so the popup still has text.
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);

        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (showMsg_) {

        }

        // Without a configured positive button, a default button with the determine label is added
        // that only dismisses the popup. Together with the branches below, this makes the button
        // visible in every case.
        if (!showPosBtn) {
            btn_pos.setText(context.getString(R.string.determine));
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ondismiss();
                }
            });
        }

        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);

        }

    }

    public void show() {
        setLayout();
        // Showing is skipped while the activity is finishing, because the popup anchors to that
        // activity's decor view.
        if (!(((Activity) context).isFinishing())) {
            mPopwindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void ondismiss() {
        if (mPopwindow != null) {
            mPopwindow.dismiss();
        }
    }

    public boolean isShow() {
        // Requires builder() to have run, since mPopwindow is read here without the null check
        // that ondismiss uses.
        return mPopwindow.isShowing();
    }

}
