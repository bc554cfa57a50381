/*
 * Builds a non-cancellable agreement dialog whose body text carries two tappable links that open
 * the agreement pages in WebViewActivity. builder() inflates the layout, fills in the linked text
 * and creates the Dialog. The title and button setters then only change those views, so builder()
 * must have run first. Each button dismisses the dialog before handing the click on to the
 * caller's listener, and show() skips when the dialog is already up or the owning Activity is
 * finishing.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.WebViewActivity;

/**
 * 服务协议及隐私政策弹窗 (first launch; cannot be cancelled, only agreed to or declined)
 */
public class AgreementDialog {
    /** H5 pages of the agreement texts, as the settings screen opens them */
    private static final String URL_AGREEMENT = "https://m.app.example/protocol/userProtocol.html";
    private static final String URL_PRIVACY = "https://m.app.example/protocol/privacyProtocol.html";

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView tv_content;
    private TextView btn_neg;
    private TextView btn_pos;
    private Display display;

    /**
     * The default display is read here because builder() sizes the dialog from its width.
     */
    public AgreementDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must be called before any setter.
     */
    public AgreementDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_agreementdialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Fake bold thickens the title's paint without needing a bold font.
        txt_title.getPaint().setFakeBoldText(true);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        setContent();

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Neither back nor an outside tap closes it, so the user can leave only through one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Width is 85% of the display: a 1080 px wide display gives (int) 918.0 = 918 px, and the
        // height follows the content. FrameLayout params match the dialog's content frame that
        // holds this view.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private void setContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("欢迎使用！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读");
        appendLink(builder, "《用户服务协议》", URL_AGREEMENT);
        builder.append("和");
        appendLink(builder, "《隐私政策》", URL_PRIVACY);
        builder.append("，了解我们如何收集、使用、存储和保护您的个人信息。\n"
                + "为向您提供房屋认证、物业缴费、上门服务等功能，我们会在您同意后申请位置、电话、存储等权限，"
                + "您可以在系统设置中随时关闭。\n"
                + "点击“同意”即表示您已阅读并同意上述协议。");
        tv_content.setText(builder);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond. The transparent highlight hides the colored box otherwise drawn on a
        // tapped link.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.TRANSPARENT);
    }

    private void appendLink(SpannableStringBuilder builder, String text, final String url) {
        // start is the length before appending, so the span covers exactly the appended link text.
        // EXCLUSIVE_EXCLUSIVE keeps text appended afterwards, such as 和, out of the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // The page address travels to the web screen in the "weburl" extra.
                intent.putExtra("weburl", url);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the accent color without the default underline.
                ds.setColor(context.getResources().getColor(R.color.color_FF7D41));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public AgreementDialog setTitle(String title) {
        // An empty or null title falls back to the default heading.
        txt_title.setText(TextUtils.isEmpty(title) ? "服务协议及隐私政策" : title);
        return this;
    }

    /**
     * The dialog closes, then the listener runs.
     */
    public AgreementDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btn_pos.setText(TextUtils.isEmpty(text) ? "同意" : text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The dialog closes, then the listener runs.
     */
    public AgreementDialog setNegativeButton(String text, final View.OnClickListener listener) {
        btn_neg.setText(TextUtils.isEmpty(text) ? "不同意" : text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        // Showing over a finishing Activity is skipped, since its window is going away.
        if (!isShow() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
    }

    /**
     * Does nothing before builder() or when the dialog is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
