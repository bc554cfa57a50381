/*
 * Shows a rating screen for an activity order: a five-icon star row whose count drives a colored
 * rating label, plus a list of questions fetched from the server, each with an answer box and a
 * live character counter. onCreate binds views, then initView wires clicks and keyboard handling,
 * initData builds both adapters and starts at five stars, and getData fills the question list
 * asynchronously. The star state lives in list, the questions in AssessList and the answer boxes
 * in editTextList, which postSubmit reads by shared index to build the JSON it posts. A successful
 * post returns RESULT_OK to the caller and closes the screen.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.edittext.SoftKeyBoardListener;
import com.dalbevio.golte.starlife.util.entry.MyAssessBean;
import com.dalbevio.golte.starlife.util.entry.post.PostAssessBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class MyAssessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyAssessActivity";
    /**
     * Drives the five star icons in recyclerView from list.
     */
    BaseQuickAdapter<Boolean> adapter;
    /**
     * Drives the question rows in recyclerQ from AssessList.
     */
    BaseQuickAdapter<MyAssessBean> Myadapter;
    /**
     * One flag per star, filled to exactly five entries by setList; getSize and setCheck read
     * indexes 0 to 4 directly, so it must hold at least five.
     */
    List<Boolean> list = new ArrayList<>();
    List<MyAssessBean> AssessList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.v_statusbar)
    View statuBar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_assess_content)
    TextView tvTag;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recycler_q)
    RecyclerView recyclerQ;
    int headerHeight;
    int scrollY;
    int minheight;
    @BindView(R.id.re_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    /**
     * Answer boxes collected as rows are bound; postSubmit pairs the i-th box with the i-th entry
     * of AssessList, so the order here must follow AssessList.
     */
    List<EditText> editTextList;
    /**
     * Order id from the launching Intent extra "id", 0 if absent; sent as activityOrderId.
     */
    int mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏
        setStatusBar();

        setContentView(R.layout.activity_my_assess);
        // Views must be bound before initView and initData touch them.
        ButterKnife.bind(this);

        initView();
        // initData must run before getData, since the response handler writes into AssessList and
        // Myadapter, which are created there.
        initData();
        getData();

    }

    private void initView() {
        setbar();
        tvTitle.setText(getString(R.string.tv_assess_title));
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // Only logs the vertical offset; the layout is not changed here.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e(TAG, "lay" + " y=" + scrollY);
            }
        });


        // Registers the keyboard listener that scrolls mRootLayout to the focused answer box.
        addLayoutListener();
    }

    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(MyAssessActivity.this);
    }

    private void setbar() {
        ViewGroup.LayoutParams lp = statuBar.getLayoutParams();
        // The cast assumes the status bar placeholder sits in a LinearLayout; any other parent
        // would throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gives the placeholder view the system status bar height so the content below starts
        // under the status bar area.
        params.height = StatusBarUtil.getStatusBarHeight(MyAssessActivity.this);
        statuBar.setLayoutParams(params);

        minheight = StatusBarUtil.getStatusBarHeight(MyAssessActivity.this);
        headerHeight = minheight + 44;
    }

    private void initData() {
        mId = getIntent().getIntExtra("id", 0);
        // Five columns, so the five star icons sit in one row.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BaseQuickAdapter<Boolean>(this, R.layout.item_layout_include_detail_assess, list) {
            @Override
            public void convert(BaseViewHolder holder, Boolean item) {
                // Filled icon for a selected star, empty icon otherwise.
                if (item)
                    holder.setImage(R.id.iv_img, R.mipmap.icon_assess);
                else
                    holder.setImage(R.id.iv_img, R.mipmap.icon_assess_null);
            }

        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recompute the selection, then refresh the label and redraw every icon.
                setCheck(position);
                setTag();
                adapter.notifyDataSetChanged();
            }
        });
        // setList marks every index i <= position, so 5 selects all five stars (indexes 0 to 4)
        // and the screen opens at the top rating.
        int position = 5;
        setList(position);
        setTag();
        adapter.setNewData(list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerQ.setLayoutManager(manager);


        AssessList = new ArrayList<>();
        editTextList = new ArrayList<>();
        Myadapter = new BaseQuickAdapter<MyAssessBean>(this, R.layout.item_assess_list, AssessList) {
            @Override
            public void convert(BaseViewHolder holder, MyAssessBean item) {
                holder.setText(R.id.tv_content, item.activeProblem);
                // The row number comes from the item's index in AssessList, zero-padded below 10:
                // index 2 gives 3 and shows "03", index 11 shows "12".
                int pos = AssessList.indexOf(item) + 1;
                holder.setText(R.id.tv_pos, pos < 10 ? "0" + pos : pos + "");

                EditText editText = (EditText) holder.getView(R.id.content_edit);

                // 160dp converted to pixels sets the answer box size.
                int heightContent = DisplayUtil.dip2px(160.0F);

                holder.setWidthHeightF(R.id.content_edit, heightContent);

                // Each bind appends the box; updateRecyclerData clears this list before new data
                // arrives, so it is rebuilt in step with AssessList.
                editTextList.add(editText);

                TextView tvCount = (TextView) holder.getView(R.id.tv_count);

                // The current watcher is kept in the view's tag under R.id.content_edit; removing
                // it before adding a new one stops a reused EditText from also updating the
                // counter of the row it showed before.
                Object oldWatcher = editText.getTag(R.id.content_edit);
                if (oldWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Warns once the text already has 200 or more characters; the counter set
                        // here is overwritten by afterTextChanged, which runs after this callback.
                        int len = s.toString().length();
                        if (len >= 200) {
                            fail("最多200字符!");
                            tvCount.setText(getText("200/200"));
                            return;

                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same check, applied to the text after the change.
                        int len = s.toString().length();
                        if (len >= 200) {
                            fail("最多200字符!");
                            tvCount.setText(getText("200/200"));
                            return;

                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Non-empty text shows the count highlighted via getText: 37 characters
                        // gives "37/200" with "37" colored, while empty text shows a plain
                        // "0/200".
                        int len = s.toString().length();
                        if (len > 0) {
                            tvCount.setText(getText(len + "/200"));
                        } else {
                            tvCount.setText(len + "/200");
                        }


                    }
                };
                editText.setTag(R.id.content_edit, watcher);
                editText.addTextChangedListener(watcher);
            }

        };
        recyclerQ.setAdapter(Myadapter);

    }

    /**
     * Maps the star count from getSize to a label and color: 1 and 2 share the same text with
     * different colors, 3 and 4 have their own text and colors, and 5 keeps the initial
     * color_4FAA4D.
     */
    private void setTag() {
        String str = "";
        int color = R.color.color_4FAA4D;
        int position = getSize();
        switch (position) {
            case 1:
                str = "差";
                color = R.color.color_D11A0E;
                break;
            case 2:
                str = "差";
                color = R.color.red_FA541C;
                break;
            case 3:
                str = "一般";
                color = R.color.color_FF7D41;
                break;
            case 4:
                str = "好";
                color = R.color.color_63C261;
                break;
            case 5:
                str = "非常好";
                break;


        }
        tvTag.setText(str);
        tvTag.setTextColor(getColor(color));
    }

    /**
     * Counts selected stars among the first five entries; because setCheck keeps index 0 selected,
     * the result is 1 to 5.
     */
    private int getSize() {
        int count = 0;
        for (int i = 0; i < 5; i++) {
            boolean b = list.get(i);
            if (b) {
                count++;
            }
        }

        return count;
    }

    /**
     * Rebuilds list as five flags, true for every index up to position: position 2 gives [true,
     * true, true, false, false].
     */
    private void setList(int position) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        for (int i = 0; i < 5; i++) {
            if (i <= position) {
                list.add(true);
            } else {
                list.add(false);
            }

        }
    }

    /**
     * Colors only the part before the slash: for "37/200" the span covers indexes 0 to 2, that is
     * "37". Every call in this class passes a string containing "/".
     */
    private SpannableStringBuilder getText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        int index = content.indexOf("/");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
        builder.setSpan(redSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Keeps the stars a filled prefix. Tapping a filled star keeps it and everything before it and
     * clears the rest, so [T,T,T,T,F] tapped at 1 gives [T,T,F,F,F]. Tapping an empty star fills
     * up to it and leaves later entries alone, so [T,T,F,F,F] tapped at 3 gives [T,T,T,T,F]. Index
     * 0 is forced true on every pass, so at least one star stays selected.
     */
    private void setCheck(int position) {
        boolean b = list.get(position);
        for (int i = 0; i < 5; i++) {
            if (b) {
                if (i <= position) {
                    list.set(i, b);
                } else {
                    list.set(i, !b);
                }
            } else {
                if (i <= position) {
                    list.set(i, !b);
                }
            }
            if (i == 0) {
                list.set(i, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both back ids close the screen; submit posts the answers.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_back1:
                finish();
                break;
            case R.id.tv_submit:
                postSubmit();
                break;
        }
    }

    /**
     * Returns the index of the focused answer box, skipping index 0; a result of 0 therefore means
     * either that no box is focused or that the first one is, and keyBoardShow treats both cases
     * the same way.
     */
    private int isFocused() {
        for (EditText editText : editTextList) {
            int index = editTextList.indexOf(editText);
            if (index > 0) {
                if (editText.isFocused()) {
                    return editTextList.indexOf(editText);
                }
            }
        }
        return 0;
    }

    private void addLayoutListener() {
        SoftKeyBoardListener.setListener(MyAssessActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                //键盘显示
                int index = isFocused();
                if (index > 0) {
                    Rect rect = new Rect();
                    // Starting from an empty rect, offsetDescendantRectToMyCoords shifts it into
                    // mRootLayout's coordinates, so rect.top becomes the box's top offset within
                    // the root and scrolling there moves the focused box to the top.
                    mRootLayout.offsetDescendantRectToMyCoords(editTextList.get(index), rect);
                    int top = rect.top;
                    mRootLayout.scrollTo(0, top);
                } else {

                    mRootLayout.scrollTo(0, 0);
                }
            }

            // Restores the unscrolled layout when the keyboard closes.
            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏
                mRootLayout.scrollTo(0, 0);

            }
        });
    }

    private void removeOnGlobalLayoutListener() {
        if (mRootLayout != null && mOnGlobalLayoutListener != null) {
            mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeOnGlobalLayoutListener();
    }

    private void getData() {
        // Loads the question list with the shared request headers, tagging the request with TAG.
        OkHttpUtils.get().tag(TAG).url(ApiUtil.get_assessq_list)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged; the question list stays as it was.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Empty bodies, a missing data field or an empty list leave the current questions
                // unchanged; parse failures are sent to UMCrash as a custom log.
                if (TextUtils.isEmpty(response))
                    return;
                try {
                    String data = JsonUtils.getFieldValue(response, "data");
                    if (!TextUtils.isEmpty(data)) {
                        List<MyAssessBean> list = JsonUtils.parseJsonToList(data, new TypeToken<List<MyAssessBean>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            updateRecyclerData(list);
                        }
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        });

    }

    private void updateRecyclerData(List<MyAssessBean> list) {
        // Fills the same AssessList instance the adapter was built with, then hands it to
        // setNewData to redraw.
        AssessList.clear();
        editTextList.clear();
        AssessList.addAll(list);
        Myadapter.setNewData(AssessList);
    }

    private void postSubmit() {
        // Builds the payload from the order id, the star count from getSize, and one answer for
        // each box that is neither empty nor equal to the assess_tips text.
        PostAssessBean bean = new PostAssessBean();
        bean.activityOrderId = mId;
        bean.activityStar = getSize();

        List<PostAssessBean.Assess> list = new ArrayList<>();
        for (EditText editText : editTextList) {
            // The box's index selects the matching question in AssessList, which supplies its text
            // and id.
            int index = editTextList.indexOf(editText);
            String content = editText.getText().toString();
            if (TextUtils.isEmpty(content) || (TextUtils.equals(content, getString(R.string.assess_tips)))) {
                continue;
            }
            PostAssessBean.Assess assess = new PostAssessBean.Assess();
            assess.activeProblem = AssessList.get(index).activeProblem;
            assess.id = AssessList.get(index).id;
            assess.activeProblemAns = content;

            list.add(assess);
        }

        bean.ansRequests = list;

        Gson gson = new Gson();
        Log.e(TAG, "content=" + gson.toJson(bean));

        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_assess)
                .headers(HttpUtils.Instance().getHeaders())
                .content(gson.toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        fail("提交失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response))
                            return;
                        try {
                            String errorCode = "";
                            // success is parsed as an integer and 0 means failure: a token_expired
                            // code opens the refresh dialog, and any other code shows errorMsg. A
                            // value that Integer.parseInt cannot read throws and lands in the
                            // catch block, which only logs it.
                            if (Integer.parseInt(JsonUtils.getFieldValue(response, "success")) == 0) {
                                errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                                String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(msg);
                                return;
                            }

                            String data = JsonUtils.getFieldValue(response, "data");
                            // Any other success value tells the caller the assessment went through
                            // and closes the screen.
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e, "UmengException");
                        }

                    }
                });
    }
}
