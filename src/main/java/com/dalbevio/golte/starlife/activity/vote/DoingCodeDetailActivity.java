/*
 * Shows the detail screen of one booked activity order and its verification code, loaded from the
 * server by the "orderId" extra. onCreate binds views, registers for EventBus, builds three list
 * adapters, reads the extras, then calls getData, whose callback hands the parsed DoingDateBean to
 * setData. setData fills the status texts, a QR bitmap, the member rows, the star row and the
 * answer list. Clicks open the sign-up editor (request 1000), the assess screen (request 1001) or
 * a bottom sheet whose confirm path calls the cancel endpoint. A 1001 result or an Integer 0 event
 * triggers another getData.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.ImageUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.DoingDateBean;
import com.dalbevio.golte.starlife.util.entry.MyAssessBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back, add, assess and more views, and subscribes to Integer
 * EventBus events through onEvent.
 */
public class DoingCodeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DoingCodeDetailActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_statustips)
    TextView tvTips;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_adress)
    AlignTextView tvAdress;
    @BindView(R.id.tv_date)
    AlignTextView tvDate;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.ll_code_right)
    LinearLayout llRight;
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.iv_what)
    ImageView ivMore;

    @BindView(R.id.tv_assess)
    TextView tvAssess;

    @BindView(R.id.re_assess)
    RelativeLayout reAssess;
    @BindView(R.id.recycler_assess)
    RecyclerView recyclerAssess;
    @BindView(R.id.recycler_q)
    RecyclerView recyclerQ;
    @BindView(R.id.fr_assess)
    FrameLayout frAssess;

    @BindView(R.id.v_line)
    View vline;
    /**
     * Backing list shared with signUpAdapter; setData clears and refills it from the server and
     * onActivityResult appends locally added members to it.
     */
    List<DoingDateBean.DoingUer> signUpBeanList;
    BaseQuickAdapter<DoingDateBean.DoingUer> signUpAdapter;
    /**
     * Starts as the "code" extra and is replaced by activityCode once data loads; it is forwarded
     * to SignUpEditActivity.
     */
    private String mCode;
    /**
     * Taken from the "orderId" extra with default 0; every request URL and both child screens use
     * it.
     */
    private int orderid;
    private Dialog bottomDialog;
    /**
     * Caches activityCondition so onActivityResult appends a returned member only when it equals
     * 2.
     */
    private int mCond;
    /**
     * Five flags backing the star grid; setList refills this same instance, so the adapter keeps
     * seeing it.
     */
    List<Boolean> list = new ArrayList<>();
    BaseQuickAdapter<Boolean> adapter;


    /**
     * Question and answer rows shared with Myadapter; setData replaces its contents for status 3.
     */
    List<MyAssessBean> AssessList;
    BaseQuickAdapter<MyAssessBean> Myadapter;
    /**
     * Set after returning from the assess screen, so setback posts event 0 to subscribers before
     * finishing.
     */
    boolean isChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_detail);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; without it onEvent never receives reload requests.
        EventBus.getDefault().register(this);
        initView();
        initAssess();
        // initData must run before getData, because getData builds its URL from orderid.
        initData();
        getData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.doing_text));
        ivMore.setVisibility(View.VISIBLE);
        ivMore.setBackgroundResource(R.mipmap.icon_more);
        ivMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        tvAssess.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);

        signUpBeanList = new ArrayList<>();
        // Each member row shows name and phone; the divider is hidden only for the row whose
        // indexOf equals size - 1, and writeOffStatus 1 shows iv_right and passes the text_999999
        // colour to both texts.
        signUpAdapter = new BaseQuickAdapter<DoingDateBean.DoingUer>(DoingCodeDetailActivity.this, R.layout.item_singup_member, signUpBeanList) {
            @Override
            public void convert(BaseViewHolder helper, DoingDateBean.DoingUer item) {
                helper.setText(R.id.tv_name, item.userName);
                helper.setText(R.id.tv_phone, item.userPhone);
                if (signUpBeanList.indexOf(item) == signUpBeanList.size() - 1) {
                    helper.setVisibility(R.id.v_line, View.GONE);
                } else {
                    helper.setVisibility(R.id.v_line, View.VISIBLE);
                }
                helper.setVisibility(R.id.iv_right, item.writeOffStatus == 1 ? View.VISIBLE : View.GONE);
                helper.setTextColor(R.id.tv_name, item.writeOffStatus == 1 ? R.color.text_999999 : R.color.grey_47474C);
                helper.setTextColor(R.id.tv_phone, item.writeOffStatus == 1 ? R.color.text_999999 : R.color.grey_47474C);
            }
        };
        recycler.setAdapter(signUpAdapter);
    }

    private void initAssess() {
        // Five columns, so the five star flags from setList sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerAssess.setLayoutManager(gridLayoutManager);
        adapter = new BaseQuickAdapter<Boolean>(DoingCodeDetailActivity.this, R.layout.item_layout_include_detail_assess, list) {
            @Override
            public void convert(BaseViewHolder helper, Boolean item) {
                if (item) {
                    helper.setImage(R.id.iv_img, R.mipmap.icon_assess);
                } else {
                    helper.setImage(R.id.iv_img, R.mipmap.icon_assess_null);
                }
            }
        };
        recyclerAssess.setAdapter(adapter);

        // The list is still empty here; real flags arrive through setList in setData.
        adapter.setNewData(list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerQ.setLayoutManager(manager);

        AssessList = new ArrayList<>();
        Myadapter = new BaseQuickAdapter<MyAssessBean>(DoingCodeDetailActivity.this, R.layout.item_assess_list, AssessList) {
            @Override
            public void convert(BaseViewHolder helper, MyAssessBean item) {
                helper.setText(R.id.tv_content, item.activeProblem);
                // Numbering comes from indexOf plus one, padded to two digits: index 0 gives "01",
                // index 9 gives "10", index 10 gives "11".
                int i = AssessList.indexOf(item) + 1;
                String symbol = i + "";
                if (i < 10) {
                    symbol = "0" + i;
                }
                helper.setText(R.id.tv_pos, symbol);

                EditText mEdit = (EditText) helper.getView(R.id.content_edit);
                mEdit.setText(item.activeAnswer);
                // The answer field only displays a saved answer, so focus is turned off and the
                // counter view is hidden.
                mEdit.setFocusable(false);
                mEdit.setFocusableInTouchMode(false);
                helper.setVisibility(R.id.tv_count, View.GONE);

            }
        };
        recyclerQ.setAdapter(Myadapter);
    }

    /**
     * Fills five flags where positions 0 through i are true; activityStar 3 passes i = 2 and
     * yields true, true, true, false, false. Any i below 0 gives all false, and any i of 4 or more
     * gives all true.
     */
    private void setList(int i) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        for (int j = 0; j < 5; j++) {
            if (j <= i) {
                list.add(true);
            } else {
                list.add(false);
            }
        }
    }

    /**
     * Reads the launch extras; a missing "orderId" leaves orderid at 0, which getData still sends.
     */
    private void initData() {
        Intent intent = getIntent();
        mCode = intent.getStringExtra("code");
        orderid = intent.getIntExtra("orderId", 0);
    }

    /**
     * Loads the url into the view with Glide, showing servce_icon_error if loading fails.
     */
    private void setImageView(ImageView imageView, String url) {
        RequestBuilder builder = Glide.with(DoingCodeDetailActivity.this).load(url).error(R.mipmap.servce_icon_error);
        builder.into(imageView);
    }

    /**
     * If AppManager holds a DoingDetailActivity, it unwinds to it and posts 1; otherwise it posts
     * 0 only when isChange is true, then finishes this screen.
     */
    private void setback() {
        if (AppManager.getInstance().hasActivity(DoingDetailActivity.class)) {
            AppManager.getInstance().killToActivity(DoingDetailActivity.class);
            EventBus.getDefault().post(1);
        } else {
            if (isChange) {
                EventBus.getDefault().post(0);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each registered view by id; views not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                setback();
                break;
            case R.id.ll_add:
                // Request code 1000 is matched in onActivityResult to append a newly added member;
                // flag 1 and the current code and order id go to the editor.
                Intent intent = new Intent(DoingCodeDetailActivity.this, SignUpEditActivity.class);
                intent.putExtra("code", mCode);
                intent.putExtra("id", orderid);
                intent.putExtra("flag", 1);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_assess:
                // Request code 1001 makes onActivityResult reload the detail and set isChange.
                Intent intent1 = new Intent(DoingCodeDetailActivity.this, MyAssessActivity.class);
                intent1.putExtra("id", orderid);
                startActivityForResult(intent1, 1001);
                break;
            case R.id.iv_what:
                initMoreDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // setback runs first so its EventBus post and unwinding happen before the default back
        // handling.
        setback();
        super.onBackPressed();
    }

    /**
     * Builds a new bottom sheet on every tap and stores it in bottomDialog; the tv_title view
     * dismisses it and opens the cancel confirmation. init must run after bottomDialog is
     * assigned, since it reads that dialog's window.
     */
    private void initMoreDialog() {
        final View dialogView = LayoutInflater.from(DoingCodeDetailActivity.this).inflate(
                R.layout.view_cancle_dialog, null);
        bottomDialog = new Dialog(DoingCodeDetailActivity.this, R.style.BottomDialogStyle);
        TextView title = dialogView.findViewById(R.id.tv_title);
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                showCancelDialog();
            }
        });
        init();
        bottomDialog.setContentView(dialogView);
        bottomDialog.show();
    }

    private void init() {
        // Pins the sheet to the bottom at full width with no decor padding, so it spans the screen
        // edge to edge.
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        window.setAttributes(lp);
    }

    /**
     * Only the positive button calls getCancel; the negative button's handler does nothing.
     */
    private void showCancelDialog() {
        AlertDialog dialog = new AlertDialog(DoingCodeDetailActivity.this).builder().setTitle(getString(R.string.dialog_hint))
                .setMsg_(getString(R.string.cancel_content_))

                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCancel();
                    }
                });
        dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialog.show();
    }

    /**
     * Sends the cancel request for orderid and reads "success" as an integer: 0 passes "errorMsg"
     * to fail, 1 opens the result screen. An empty response does nothing, any parse exception is
     * logged to UMCrash, and a network error is only logged.
     */
    private void getCancel() {
        String url = ApiUtil.get_cancelactivity + "?activityOrderId=" + orderid;
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        String succ = JsonUtils.getFieldValue(response, "success");
                        int result = Integer.parseInt(succ);
                        if (result == 0) {
                            String msg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(msg);


                        } else if (result == 1) {
                            String success = JsonUtils.getFieldValue(response, "data");
                            startResultActivity();


                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    /**
     * Opens VoteResultActivity with from = 2; this screen stays open underneath.
     */
    private void startResultActivity() {
        //跳转到活动结果界面
        Intent intent = new Intent(DoingCodeDetailActivity.this, VoteResultActivity.class);
        intent.putExtra("from", 2);
        startActivity(intent);
    }

    /**
     * Shows a loading dialog that both callbacks hide. A "success" that is not an integer is
     * logged and ends the callback; 0 opens the refresh dialog only for errorCode "token_expired",
     * and 1 with a non-empty "data" field is parsed and passed to setData.
     */
    private void getData() {
        showLoadingDialog("");
        String url = ApiUtil.get_activitydetail + "?activityOrderId=" + orderid + "&flag=0";
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                hideLoadingDialog();

            }

            @Override
            public void onResponse(String response, int id) {
                hideLoadingDialog();
                if (!TextUtils.isEmpty(response)) {
                    String succ = JsonUtils.getFieldValue(response, "success");
                    int result;
                    try {
                        result = Integer.parseInt(succ);
                    } catch (NumberFormatException e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                        return;
                    }
                    if (result == 0) {
                        String code = JsonUtils.getFieldValue(response, "errorCode");
                        if ("token_expired".equals(code)) {
                            AlertUtil.showRefreshDialog();
                        }
                    } else if (result == 1) {
                        String success = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(success)) {
                            DoingDateBean beans = JsonUtils.parseJsonToBean(success, DoingDateBean.class);
                            setData(beans);
                        }
                    }
                }
            }
        });
    }

    /**
     * Hides the assess, right-code, evaluation and info sections first, so each reload starts from
     * hidden and only the branches below reveal them again.
     */
    private void setData(DoingDateBean beans) {
        if (beans == null) {
            return;
        }
        mCode = beans.activityCode;
        String status = getString(R.string.to_usedtext);
        String message = getString(R.string.tips_one);
        reAssess.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        frAssess.setVisibility(View.GONE);
        tvInfo.setVisibility(View.GONE);
        //取消按钮的展示
        if (DateUtil.isAfterTime(beans.activityStartTime, DateUtil.FORMAT_YMDHM_)) {
            ivMore.setVisibility(View.GONE);
        } else {
            if (beans.verificationCodeStatus == 1 && beans.numberOfWriteOffs == 0) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
        }
        // Status 1 keeps black; statuses 2 to 5 switch to grey_cccccc and strike the code text.
        // The colour is also passed to the QR generator, so the QR image turns grey too.
        int codeColor = Color.BLACK;
        if (beans.verificationCodeStatus == 4) {
            status = getString(R.string.expired_text);
            message = getString(R.string.tips_two);
            llRight.setVisibility(View.VISIBLE);
            codeColor = getColor(R.color.grey_cccccc);
            tvCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else if (beans.verificationCodeStatus == 2) {
            status = getString(R.string.writeed_text);
            message = getString(R.string.tips_three);
            // For status 2 the assess entry is shown only when DateUtil.isAfterTime returns true
            // for the end time.
            if (DateUtil.isAfterTime(beans.activityEndTime, DateUtil.FORMAT_YMDHM_)) {
                reAssess.setVisibility(View.VISIBLE);
            }
            llRight.setVisibility(View.VISIBLE);
            codeColor = getColor(R.color.grey_cccccc);
            tvCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        } else if (beans.verificationCodeStatus == 5) {
            status = getString(R.string.tv_cacel_);
            message = getString(R.string.tips_four);
            llRight.setVisibility(View.VISIBLE);
            codeColor = getColor(R.color.grey_cccccc);
            tvCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        } else if (beans.verificationCodeStatus == 3) {
            status = getString(R.string.tv_assess_);
            message = getString(R.string.tips_three);
            tvCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            llRight.setVisibility(View.VISIBLE);
            codeColor = getColor(R.color.grey_cccccc);

            // With evaluations present, activityStar becomes the highest filled index: 4 stars
            // gives setList(3), four true flags and one false. The answer list and its divider
            // show only when activityQAS has entries.
            if (beans.evaluations != null) {
                frAssess.setVisibility(View.VISIBLE);
                setList(beans.evaluations.activityStar - 1);
                adapter.setNewData(list);

                if (beans.evaluations.activityQAS != null && beans.evaluations.activityQAS.size() > 0) {
                    vline.setVisibility(View.VISIBLE);
                    recyclerQ.setVisibility(View.VISIBLE);
                    AssessList.clear();
                    AssessList.addAll(beans.evaluations.activityQAS);
                    Myadapter.setNewData(AssessList);
                } else {
                    vline.setVisibility(View.GONE);
                    recyclerQ.setVisibility(View.GONE);
                }
            }

        }
        tvStatus.setText(status);
        tvTips.setText(message);
        // Matches status 3 by comparing the label text, so tvRight shows the writeed_text label
        // for it and the status label otherwise.
        if (getString(R.string.tv_assess_).equals(status)) {
            tvRight.setText(getString(R.string.writeed_text));
        } else {
            tvRight.setText(status);
        }
        tvContent.setText(beans.activityName);
        tvAdress.setText(beans.activityAddress);
        tvDate.setText(beans.activityTime);
        tvCode.setText(beans.verificationCode);

        // Draws a 159dp square QR of encryptionVerificationCode in codeColor on white, using the
        // first entry of the error-correction array and the third of the margin array.
        Bitmap bitmap = ImageUtil.createQRCodeBitmap(beans.encryptionVerificationCode, DisplayUtil.dip2px(159), DisplayUtil.dip2px(159),
                "UTF-8", getResources().getStringArray(R.array.spinarr_error_correction)[0],
                getResources().getStringArray(R.array.spinarr_margin)[2], codeColor, Color.WHITE, null, 0.2F, null);
        ivCode.setImageBitmap(bitmap);

        // Rows are replaced only when the server returns members; with none, earlier rows stay and
        // llInfo keeps its previous visibility.
        if (beans.registeredUsers != null && beans.registeredUsers.size() > 0) {
            llInfo.setVisibility(View.VISIBLE);
            if (signUpBeanList != null && signUpBeanList.size() > 0) {
                signUpBeanList.clear();
            }

            signUpBeanList.addAll(beans.registeredUsers);
            signUpAdapter.setNewData(signUpBeanList);

        }
        mCond = beans.activityCondition;
        // Adding a member is offered only for activityCondition 2, status 1, registrationStatus
        // other than 3 and zero write-offs.
        if (beans.activityCondition == 2 && beans.verificationCodeStatus == 1 && beans.registrationStatus != 3 && beans.numberOfWriteOffs == 0) {
            llAdd.setVisibility(View.VISIBLE);
        } else {
            llAdd.setVisibility(View.GONE);
        }
        // Shown when there is at least one write-off, more than one participant, and no more
        // write-offs than participants. The last occurrence of the write-off number in the
        // formatted text is coloured; with 12 and 2, the "2" inside "12" is skipped only if the
        // write-off count appears after the total.
        if (beans.totalNumberOfParticipants >= beans.numberOfWriteOffs && beans.numberOfWriteOffs > 0 && beans.totalNumberOfParticipants > 1) {
            tvInfo.setVisibility(View.VISIBLE);
            String s = getString(R.string.code_text, beans.totalNumberOfParticipants, beans.numberOfWriteOffs);
            int p = s.lastIndexOf(beans.numberOfWriteOffs + "");
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            ForegroundColorSpan span = new ForegroundColorSpan(getColor(R.color.color_FF7429));
            builder.setSpan(span, p, p + (beans.numberOfWriteOffs + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvInfo.setText(builder);
        }

        // Scrolls to the top after 100 ms, giving the new content time to lay out before
        // fullScroll runs.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        }, 100);
    }

    /**
     * Counts members whose writeOffStatus is 1; two such members among five return 2.
     */
    private int getRegister(List<DoingDateBean.DoingUer> registeredUsers) {
        int n = 0;
        for (DoingDateBean.DoingUer s : registeredUsers) {
            if (s.writeOffStatus == 1) {
                n += 1;
            }
        }
        return n;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled; cancelled child screens change nothing.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 1000) {
                    // A member added in the editor (flag 2) is appended locally with
                    // writeOffStatus 0 instead of reloading; other flags and mCond values are
                    // ignored.
                    if (mCond == 2 && data != null) {
                        int flag = data.getIntExtra("flag", 0);
                        if (flag == 2) {
                            //添加报名
                            String name = data.getStringExtra("name");
                            String phone = data.getStringExtra("phone");
                            DoingDateBean.DoingUer bean = new DoingDateBean.DoingUer();
                            bean.userName = name;
                            bean.userPhone = phone;
                            bean.writeOffStatus = 0;
                            signUpBeanList.add(bean);
                            signUpAdapter.setNewData(signUpBeanList);

                        }
                    }
                } else if (requestCode == 1001) {
                    // Reloads so a saved evaluation appears, and marks isChange so setback
                    // notifies subscribers.
                    getData();
                    isChange = true;
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the screen is destroyed, matching the register call in
        // onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because getData shows a dialog; only the value 0 triggers a reload,
     * and other Integer values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Integer event) {
        if (event == 0) {
            getData();
        }


    }
}
