/*
 * Dialog that shows the refund rules for an order, fetched from the server. Callers chain
 * builder() first, then the setters. setOrderNo starts a GET request whose data field fills
 * tvContent when success is 1, whenever the response arrives, before or after show(). show()
 * applies the title and negative-button flags, and it skips showing when the dialog is already up
 * or when the context Activity is finishing. A token_expired error calls
 * AlertUtil.showRefreshDialog instead of filling the content.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import me.codeboy.android.aligntextview.AlignTextView;

import okhttp3.Call;

/**
 * 退款规则
 */
public class RefundDialog {
    private Context context;
    private Dialog dialog;
    private RelativeLayout lLayout_bg;

    private TextView txt_title;
    private AlignTextView tvContent;
    private TextView btn_neg;
    private Display display;

    /**
     * Only setTitle and setNegativeButton set flags in this class, and setLayout reads them when
     * show() runs.
     */
    private boolean showTitle = false;
    private boolean showMsg_ = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    /**
     * The context must be an Activity, because show() casts it to one.
     */
    public RefundDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public RefundDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_refunddialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (RelativeLayout) view.findViewById(R.id.lLayout_bg);
        // 设置样式
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.getPaint().setFakeBoldText(true);
        txt_title.setVisibility(View.GONE);
        btn_neg = (TextView) view.findViewById(R.id.btn_neg);
        // The negative button stays hidden until setNegativeButton is called and show() reveals
        // it.
        btn_neg.setVisibility(View.GONE);
        tvContent = (AlignTextView) view.findViewById(R.id.txt_msg);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // After this, the background is 80 percent of the display width and a fixed 430dp tall.
        // Example: a 1080-pixel-wide display gives 864 pixels.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8), DisplayUtil.dip2px(430)));

        return this;
    }

    public RefundDialog setTitle(String title) {
        // Setting a title makes this dialog cancelable, so the back key closes it.
        setCancelable(true);
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("标题");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    public RefundDialog setOrderNo(String orderNo) {
        // The request fires at once, so builder() must already have run, since the response writes
        // into tvContent.
        getRuleContent(orderNo);
        return this;
    }

    public RefundDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public RefundDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        // An empty label falls back to the literal "取消"; the listener must be non-null, because
        // the click handler calls it.
        if ("".equals(text)) {
            btn_neg.setText("取消");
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
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getString(R.string.dialog_hint));
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }


        // showPosBtn is never set in this class, so any call to setNegativeButton makes the button
        // visible here.
        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }

    }

    public void show() {
        setLayout();
        // The cast throws if the context is not an Activity. Skipping a finishing Activity avoids
        // adding a window whose token is going away, which Android rejects with an exception.
        if (!isShow()&&!((Activity)context).isFinishing())
        dialog.show();



    }

    public void dismiss() {
        // dialog is null until builder() runs, so this check lets dismiss be called before
        // building.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShow(){
        return dialog.isShowing();
    }

    /**
     * 获取退款政策
     */
    private void getRuleContent(String orderNo) {
        // The order number goes into the query string of the rule endpoint.
        String geturl = ApiUtil.get_ruleContent + "?orderNo=" + orderNo;

        // The tag lets OkHttpUtils cancel this request by the name "RefundDialog".
        OkHttpUtils
                .get()
                .headers(HttpUtils.Instance().getHeaders())
                .tag("RefundDialog")
                .url(geturl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // A missing or non-numeric success value throws here, and the
                                // catch passes it to UMCrash. Example: {"success":1,"data":"..."}
                                // fills the text, and {"success":0,"errorCode":"token_expired"}
                                // opens the refresh dialog. Any other value changes nothing.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String code = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(code)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                }
                                if (success ==1) {
                                    String obj = JsonUtils.getFieldValue(response, "data");
                                    // An empty data field keeps whatever text the layout already
                                    // shows.
                                    if (!TextUtils.isEmpty(obj)) {
                                        tvContent.setText(obj);
                                    }
                                }
                            }catch (Exception e){
                                UMCrash.generateCustomLog(e,"UmengException");
                            }

                        }
                    }
                });
    }
}
