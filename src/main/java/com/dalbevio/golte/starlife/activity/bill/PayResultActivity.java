/*
 * Shows the outcome of a bill payment from the PayStatusBean passed in the launching Intent. A
 * bean whose states is 1 switches the screen to the success layout, with order number, payment
 * time and payment mode. A missing bean, or any other state, shows the failure layout. When the
 * "from" extra is 0 and the payment succeeded, it also requests a promotional text with a tappable
 * link and, one second later, a benefit list shown in a three-column grid. Returning to the screen
 * after a failure re-queries the order status. The home buttons and the back key leave the screen
 * in the same way, which depends on "from".
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.entry.AppStarBean;
import com.dalbevio.golte.starlife.util.entry.PayStatusBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.manager.GetAppPayUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果界面
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also passed as the tag argument of both AppStarUtil requests made below.
     */
    private static final String TAG = "PayResultActivity";

    @BindView(R.id.ll_fail)
    LinearLayout llFail;
    @BindView(R.id.ll_success)
    LinearLayout llsuccess;
    @BindView(R.id.ll_success_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.iv_img)
    ImageView ivIcon;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_time)
    TextView tvdate;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_home_)
    TextView tvHome2;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_tag)
    TextView tvTag;//点击跳转h5提示文案
    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Starts as the Intent's bean and is replaced by whatever getOrderStatus parses; if that parse
     * yields null, later onResume calls stop re-querying.
     */
    private PayStatusBean payStatusBean;

    /**
     * Read once in initData with -1 as the default when the extra is absent; only 0 and 1 have
     * branches in onClick and onKeyDown, so any other value matches neither.
     */
    private int mFrom;//来源，1 时首页按钮显示“返回”

    /**
     * True only until the first onResume, which follows onCreate directly and must not trigger a
     * status query because initData has just applied the Intent's state.
     */
    private boolean isCreate = true;

    /**
     * Assigned in the content callback just before setContent builds the link, so the clickable
     * span reads the URL from the same response.
     */
    private String h5Url;//提示文案中点击跳转的h5地址


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_pay_result);
        // Must follow setContentView, because binding looks up views in the window's decor view;
        // initData uses the bound fields, so it must come after.
        ButterKnife.bind(this);
        initData();
    }

    private void setStatusBar() {
        // 设置Toolbar透明模式
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

        // 设置状态栏文字颜色或者图标为暗色。
        StatusBarUtil.setLightMode(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("from", -1);
        if (mFrom == 1) {
            tvHome.setText("返回");
        }

        // A missing extra leaves this null, which takes the failure branch below.
        payStatusBean = (PayStatusBean) intent.getSerializableExtra("bean");
        if (payStatusBean != null && payStatusBean.getStates() == 1) {
            llFail.setVisibility(View.GONE);
            llsuccess.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.pay_success);
            tvTips.setText("账单支付成功！");
            // The success icon sits 80dp from the top; the failure branch uses 150dp.
            setMaginTop(80);
            tvTips.setTextColor(getResources().getColor(R.color.red_F86F0F));
            ivBg.setVisibility(View.VISIBLE);
            tvNo.setText(payStatusBean.getOrder_no());
            // payment_time must be a numeric string, because Long.parseLong throws
            // NumberFormatException on anything else before the date is formatted.
            tvdate.setText(DateUtil.long2Str2(Long.parseLong(payStatusBean.getPayment_time()), DateUtil.FORMAT_YMDHM));
            tvType.setText(payStatusBean.getMode_desc());
            // Recommendations load only for from == 0; from == 1 shows just the receipt.
            if (mFrom == 0) {
                initRecycler();
                getContentData();//获取文案提示以及h5地址
                // The Handler is created on the UI thread in onCreate, so getRecyclerData runs
                // there 1000 ms after the content request was started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecyclerData();
                    }
                }, 1000);
            }

        } else {
            ivBg.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
            llsuccess.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            ivIcon.setImageResource(R.mipmap.pay_fail);
            setMaginTop(150);
            tvTips.setText("账单支付失败！");
            tvTips.setTextColor(getResources().getColor(R.color.text_222222));
        }
        tvHome.setOnClickListener(this);
        tvRetry.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvHome2.setOnClickListener(this);

    }

    /**
     * Backing list handed to the adapter; it stays null unless initRecycler ran (from == 0 and
     * success), and updateRecyclerData appends to it.
     */
    List<StarInfoBean.Benefit> list;
    BaseQuickAdapter<StarInfoBean.Benefit> adapter;

    private void initRecycler() {
        // Three columns match the cap of three items applied in updateRecyclerData, so the grid
        // holds at most one row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10)));
        list = new ArrayList<>();
        adapter = new BaseQuickAdapter<StarInfoBean.Benefit>(this, R.layout.item_star, list) {
            @Override
            public void convert(BaseViewHolder holder, StarInfoBean.Benefit benefit) {
                holder.setText(R.id.tv_name, benefit.activityName);
                holder.setImageServiceUrlRound(R.id.iv_img, benefit.activityImage, DisplayUtil.dip2px(3.0F));
            }
        };
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This local shadows the h5Url field and uses the tapped benefit's own URL; type 1
                // records a different analytics event and attaches noLogin.
                String h5Url = list.get(position).h5Url;
                if (!TextUtils.isEmpty(h5Url)) {
                    startWebViewA(h5Url, 1);
                }
            }
        });
    }


    //设置icon的距离顶部距离
    private void setMaginTop(int topDp) {
        // The cast requires the icon's parent to be a RelativeLayout; under any other parent it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        layoutParams.topMargin = DisplayUtil.dip2px(topDp);
        ivIcon.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //处理首次进来的时候，走onResume方法
        if (isCreate) {
            isCreate = false;
            return;
        }

        // Once a success has been recorded, later returns to the screen send no further status
        // requests.
        if (payStatusBean != null && payStatusBean.getStates() != 1) {
            getOrderStatus();
        }

    }

    private void getOrderStatus() {

        // Starts the status query for the current order, then registers the handler on the shared
        // GetAppPayUtil instance to receive the JSON result.
        GetAppPayUtil.getInstance().getOrderStatus(payStatusBean.getOrder_no(), 1);
        GetAppPayUtil.getInstance().setMyCallBack(new GetAppPayUtil.MyCallBack() {
            @Override
            public void callback(String s) {
                payStatusBean = JsonUtils.parseJsonToBean(s, PayStatusBean.class);
                if (payStatusBean != null && payStatusBean.getStates() == 1) {
                    llFail.setVisibility(View.GONE);
                    llsuccess.setVisibility(View.VISIBLE);
                    llBottom.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(R.mipmap.pay_success);
                    // Unlike initData, this path shows serial_no rather than order_no, formats the
                    // date with FORMAT_YMD_, and leaves the margin, tip colour and background
                    // image unchanged.
                    tvTips.setText("恭喜你，支付成功！");
                    tvNo.setText(payStatusBean.getSerial_no());
                    tvdate.setText(DateUtil.long2Str2(Long.parseLong(payStatusBean.getPayment_time()), DateUtil.FORMAT_YMD_));
                    tvType.setText(payStatusBean.getMode_desc());
                }
            }

            @Override
            public void callback1(String s, String s1) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both home buttons share one branch, and onKeyDown repeats the same logic for the back
        // key.
        switch (v.getId()) {
            case R.id.tv_home:
            case R.id.tv_home_:
                if (mFrom == 0) {
                    // For from == 0 the screen does not finish itself; it calls
                    // AppManager.killToActivity with ToPayActivity and posts the string "success"
                    // on the default EventBus.
                    AppManager.getInstance().killToActivity(ToPayActivity.class);
                    EventBus.getDefault().post("success");
                } else if (mFrom == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // Retry only finishes this screen, returning to whatever started it.
            case R.id.tv_retry:
                finish();
                break;
            case R.id.tv_detail:
                if (mFrom == 0) {
                    getDetail();
                } else if (mFrom == 1) {
                    // The order number is appended unencoded as the orderNo query parameter of the
                    // work-order page.
                    String url = "https://m.app.example:8000/workOrderInfo?orderNo=" + payStatusBean.getOrder_no();
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("weburl", url);
                    startActivity(intent);
                }
                break;
        }

    }

    private void getDetail() {
        Intent intent = new Intent(this, MoneyDetailActivity.class);
        // Passes from = 1 and the order number to MoneyDetailActivity.
        intent.putExtra("from", 1);
        intent.putExtra("orderNo", payStatusBean.getOrder_no());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every back-key press, including when mFrom is neither 0 nor 1, so super
        // never handles the back key here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFrom == 0) {
                AppManager.getInstance().killToActivity(ToPayActivity.class);
                EventBus.getDefault().post("success");
            } else if (mFrom == 1) {
                setResult(RESULT_OK);
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取推荐文案
     */
    private void getContentData() {

        AppStarUtil.getInstance().getContentData(TAG, payStatusBean.getOrder_no(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String s) {
                // A literal "null" string is treated like an empty response and hides the tip.
                if (!TextUtils.isEmpty(s) && !TextUtils.equals("null", s)) {
                    tvTag.setVisibility(View.VISIBLE);
                    h5Url = JsonUtils.getFieldValue(s, "couponH5Url");
                    String message = JsonUtils.getFieldValue(s, "message");
                    setContent(message);
                } else {
                    tvTag.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Set from the benefit-list response and sent only with type 1 launches from grid taps.
     */
    private String noLogin;

    /**
     * Type 0 is the tap on the text link and logs "Star_success_click"; any other type logs
     * "Star_success_hot_click". Both events carry the memberNo stored in SharedPreferences, and
     * only type 1 adds the "nologin" extra.
     */
    private void startWebViewA(String path, int type) {

        Map<String, String> maps = new HashMap<>();
        maps.put("memberNo", SharedPreferencesUtil.getString(this, "memberNo"));
        if (type == 0) {
            MobClickAgentUtil.onEvent(this, "Star_success_click", maps);
        } else {
            MobClickAgentUtil.onEvent(this, "Star_success_hot_click", maps);
        }

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", path);
        if (type == 1) {
            intent.putExtra("nologin", noLogin);
        }
        startActivity(intent);
    }


    private void setContent(String content) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(content);
        // Only the first occurrence of the four-character marker becomes clickable. For example, a
        // marker at index 6 gets the span over characters 6 to 9, because the end index 10 is
        // exclusive.
        int start = content.indexOf("点击此处");
        ClickableSpan span = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                startWebViewA(h5Url, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Context.getColor(int) needs API level 23 or higher.
                ds.setColor(getColor(R.color.color_FF7D41));  //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线

            }
        };
        // 文案中没有可点击的部分时不设置点击区域
        if (start >= 0) {
            spannable.setSpan(span, start, start + 4, 0);
        }
        // A transparent highlight keeps the tapped link from being painted with a background
        // colour while pressed.
        tvTag.setHighlightColor(getColor(android.R.color.transparent));
        //设置TextView可点击
        tvTag.setMovementMethod(LinkMovementMethod.getInstance());
        //设置文本
        tvTag.setText(spannable, TextView.BufferType.SPANNABLE);

    }

    private void getRecyclerData() {
        // The dialog is hidden as the first step of the callback, so every response path dismisses
        // it, including the early returns.
        showLoadingDialog("");

        AppStarUtil.getInstance().getRecyclerData(TAG, payStatusBean.getOrder_no(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String s) {
                hideLoadingDialog();
                if (TextUtils.isEmpty(s)) return;
                AppStarBean appStarBean = JsonUtils.parseJsonToBean(s, AppStarBean.class);
                if (appStarBean == null) {
                    return;
                }
                // Every early return leaves llRecycler's visibility as the layout set it, and
                // noLogin stays unassigned.
                if (appStarBean.list == null || appStarBean.list.size() == 0) {
                    return;
                }
                noLogin = appStarBean.noLoginH5;
                List<StarInfoBean.Benefit> list = appStarBean.list;
                if (list != null && list.size() > 0) {
                    llRecycler.setVisibility(View.VISIBLE);
                    updateRecyclerData(list);
                } else {
                    llRecycler.setVisibility(View.GONE);
                }
            }
        });

    }

    private void updateRecyclerData(List<StarInfoBean.Benefit> benefits) {
        // The grid is capped at three entries. With five benefits only indices 0, 1 and 2 are
        // added. The items are appended to the existing list, and the same list instance is passed
        // to setNewData.
        if (benefits.size() > 3) {
            list.add(benefits.get(0));
            list.add(benefits.get(1));
            list.add(benefits.get(2));
        } else {
            list.addAll(benefits);
        }
        adapter.setNewData(list);
    }
}
