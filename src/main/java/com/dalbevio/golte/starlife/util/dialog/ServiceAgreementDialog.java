/*
 * Wraps a Dialog that shows a notice web page with an agree checkbox and stores the checkbox state
 * under the "serviceAgress" preference key. Calls must run in this order: constructor, builder(),
 * setters, show(). builder creates the views and dialog that the setters touch, the setters set
 * text and listeners and raise show flags, and show runs setLayout to turn those flags into
 * visibility. The value in check is saved on each toggle, and again when a button set through
 * setPositiveButton or setNegativeButton is tapped.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;

/**
 * 服务公告弹窗
 */


public class ServiceAgreementDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView txt_msg_;
    private TextView btn_neg;
    private TextView btn_pos;
    private WebView mWebview;
    private LinearLayout llCheck;
    private ImageView ivCheck;
    private TextView tvContent;

    /**
     * Default display, used only to size the panel to 80% of its width.
     */
    private Display display;
    private boolean showTitle = false;
    private boolean showMsg_ = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Starts false and is written to preferences under "serviceAgress".
     */
    private boolean check = false;  //同意协议

    public ServiceAgreementDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Title, extra message, positive button and checkbox row start hidden, and setLayout shows
     * them according to the flags. The panel is 80% of the display width, e.g. 864 px on a 1080 px
     * display.
     */
    public ServiceAgreementDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_serviceagreementdialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.getPaint().setFakeBoldText(true);
        txt_title.setVisibility(View.GONE);
        txt_msg_ = (TextView) view.findViewById(R.id.txt_msg_1);
        txt_msg_.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        btn_pos = (TextView) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        mWebview = (WebView) view.findViewById(R.id.webView);
        llCheck = (LinearLayout) view.findViewById(R.id.ll_check);
        ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        llCheck.setVisibility(View.GONE);
        mWebview.setVerticalScrollBarEnabled(false);
        tvContent = (TextView) view.findViewById(R.id.tv_content);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The page starts loading here, while the dialog is still hidden.
        initWebView();

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    private void initWebView() {
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled for the page, and loading starts at once.
        mWebview.loadUrl("https://m.servicesite.example/userassets/#/Notice");
        mWebview.setWebViewClient(new WebViewClient() {
            //接收证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns on automatic image loading once a page finishes, if it was off.
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);

            }
        });
    }

    public ServiceAgreementDialog setTitle(String title) {
        // Setting a title also makes the dialog non-cancelable, and an empty title shows the
        // placeholder "标题".
        setCancelable(false);
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    public ServiceAgreementDialog setMsg_(String msg) {
        showMsg_ = true;
        txt_msg_.setText(msg);
        return this;
    }

    public ServiceAgreementDialog setMsg(String msg) {
        // The text is not applied anywhere. The flag's only effect is to stop setLayout from
        // adding the default hint title.
        showMsg = true;
        return this;
    }

    public ServiceAgreementDialog setMsg(Spanned msg) {
        showMsg = true;
        return this;
    }

    public ServiceAgreementDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }


    /**
     * 关闭
     */
    public ServiceAgreementDialog setPositiveButton(String text,
                                                    final View.OnClickListener listener) {
        // An empty text falls back to R.string.determine. On tap, the listener runs first, then
        // the dialog closes and the current check value is saved.
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(context.getString(R.string.determine));
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
                SharedPreferencesUtil.setBoolean(context, "serviceAgress", check);
            }
        });
        return this;
    }


    public ServiceAgreementDialog setCheckButton(final View.OnClickListener listener) {
        // Each tap flips check, swaps the icon, saves the new value and then calls the listener.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (check) {
                    check = false;
                    ivCheck.setImageResource(R.mipmap.icon_unselect);
                } else {
                    check = true;
                    ivCheck.setImageResource(R.mipmap.icon_select);
                }
                SharedPreferencesUtil.setBoolean(context, "serviceAgress", check);
                listener.onClick(view);
            }
        });

        return this;
    }

    public ServiceAgreementDialog setNegativeButton(String text,
                                                    final View.OnClickListener listener) {
        // An empty text becomes "取消". On tap, the listener runs, check is saved, and then the
        // dialog closes.
        showNegBtn = true;
        if ("".equals(text)) {
            btn_neg.setText("取消");
        } else {
            btn_neg.setText(text);
        }

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                SharedPreferencesUtil.setBoolean(context, "serviceAgress", check);
                dialog.dismiss();
            }
        });
        return this;
    }


    private void setLayout() {
        // With neither a title nor a message, a hint title appears. With no button set, a default
        // confirm button appears that only dismisses. The checkbox row shows whenever the negative
        // button was set, and btn_neg's own visibility is not changed here.
        if (!showTitle&&!showMsg) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg_) {
            txt_msg_.setVisibility(View.VISIBLE);
        }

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

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            llCheck.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && showNegBtn) {
            llCheck.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        setLayout();
        // Skips showing when the dialog is already visible or the host Activity is finishing.
        // context must be an Activity for this cast.
        if (!isShow() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // dialog stays null until builder() runs.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        // Requires builder() to have run, since dialog is created there.
        return dialog.isShowing();
    }
}
