/*
 * Shows a dialog with a title, a version string and one action button whose label setProress
 * rewrites as progress text. Callers set the text with setTv and setProress, attach the button's
 * handler with setOnExitListener, and use setStatus to choose whether the user may close the
 * dialog. The close icon always dismisses the dialog while it is visible.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;

public class DownLoadDialog extends Dialog {

    private TextView tv;
    private TextView button_exit;
    private LinearLayout llBottom;
    private LinearLayout lLayout_bg;
    private TextView tvVerson;

    public DownLoadDialog(Context context) {
        super(context, R.style.mdialog);
        View c = LayoutInflater.from(getContext()).inflate(R.layout.dialog_layout, null);
        tv = (TextView) c.findViewById(R.id.title);
        ivColse = (ImageView) c.findViewById(R.id.iv_close);
        button_exit = (TextView) c.findViewById(R.id.btn_exit);
        llBottom = c.findViewById(R.id.bottomoll);
        lLayout_bg = c.findViewById(R.id.lLayout_bg);
        tvVerson = c.findViewById(R.id.tv_version);

        setContentView(c);
        ivColse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // The content container is given the full display width in pixels, and its height follows
        // the content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(lp);
    }

    ImageView ivColse;

    public void setStatus(String status, String serverVision) {
        // A null or empty version keeps the layout's existing text.
        if (!TextUtils.isEmpty(serverVision)) {
            tvVerson.setText(serverVision);
        }
        // A status of "0" lets the icon, back press and outside touch all close the dialog. Any
        // other value, including null, hides the icon and blocks the other two, so only the exit
        // listener's behaviour remains.
        if (TextUtils.equals("0", status)) {
            ivColse.setVisibility(View.VISIBLE);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            ivColse.setVisibility(View.GONE);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }
    }

    public void setTv(String string) {
        tv.setText(string);
    }

    public void setOnExitListener(View.OnClickListener listener) {
        button_exit.setOnClickListener(listener);
    }

    public void dissCancel() {
        // Only the icon is hidden. The cancelability set by setStatus is unchanged, so back press
        // may still close the dialog.
        ivColse.setVisibility(View.GONE);
    }


    public void setOnCancelListener(View.OnClickListener listener) {

    }

    public void setProress(String press) {
        button_exit.setText(press);
    }
}
