/*
 * Wraps one Toast that shows a custom inflated layout and reuses the same TextView for every
 * message. Success calls give blue text on a success background, and fail calls give white text on
 * a fail background. The String variants parse the message as HTML and do nothing when it is null
 * or empty, while the resource-id variants always show.
 */
package com.dalbevio.golte.starlife.util.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;

@SuppressLint("ResourceAsColor")
public class EToast {

    private Toast mToast;
    private TextView mTextView;

    public EToast(Context context) {
        // Inflated with a null parent, so the root's layout attributes are not applied; the view
        // becomes the toast's content below.
        View toast = LayoutInflater.from(context).inflate(R.layout.layout_view_toast, null);
        mTextView = (TextView) toast.findViewById(R.id.tv_content);
        mToast = new Toast(context);
        mToast.setView(toast);
        // Set once here, so every show() call below uses the short duration.
        mToast.setDuration(Toast.LENGTH_SHORT);
    }

    public void success(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Html.fromHtml renders markup such as <b> inside msg, so a literal '<' in the text
            // must be escaped.
            mTextView.setText(Html.fromHtml(msg));
            mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_blue_500));
            mTextView.setBackgroundResource(R.drawable.bg_toast_success);
            mToast.show();
        }
    }

    public void success(int resId) {
        // There is no empty check here, and an unknown resId makes setText throw
        // Resources.NotFoundException.
        mTextView.setText(resId);
        mTextView.setTextColor(mTextView.getResources().getColor(R.color.text_blue_500));
        mTextView.setBackgroundResource(R.drawable.bg_toast_success);
        mToast.show();
    }

    public void fail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            mTextView.setText(Html.fromHtml(msg));
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundResource(R.drawable.bg_toast_fail);
            mToast.show();
        }
    }

    public void fail(int resId) {
        mTextView.setText(resId);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundResource(R.drawable.bg_toast_fail);
        mToast.show();
    }
}
