/*
 * Shows one vote made of choice and free-text questions, lets the user answer it and submits the
 * answers. onCreate binds the views and builds a nested RecyclerView adapter. getData then fetches
 * the vote named by the "voteNo" intent extra, and setData fills the shared fields (status,
 * voteResult, size, condition) that every later bind and tap reads. Option taps change the answer
 * objects held in dataList, text answers are read back through editTextList, and isAll decides the
 * submit button's look and whether a tap on it acts. When the vote's condition is 1, submitting
 * first goes through a certified-house lookup and an optional bottom-sheet picker that sets
 * selectHouseCode before postData runs.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StatusBarUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.ShareDialog;
import com.dalbevio.golte.starlife.util.edittext.SoftKeyBoardListener;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.VoteDateBean;
import com.dalbevio.golte.starlife.util.entry.post.PostVoteBean;
import com.dalbevio.golte.starlife.util.listener.CustomShareListener;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.MyNestedScrollView;
import com.dalbevio.golte.starlife.util.view.VoteItemViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * One onClick serves the back arrow, the submit button and the share icon; each is registered in
 * initView.
 */
public class VoteDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VoteDetailActivity";
    /**
     * Vote number read from the "voteNo" extra and sent as the voteNo query parameter of the
     * detail request.
     */
    String mNo;
    /**
     * votingStatus copied in setData. By the button labels setData picks, 0 is not started, 1 is
     * open, 2 is already voted and 3 is ended. Only 1 lets answers change and lets submit act.
     */
    int status;
    /**
     * Last loaded vote. It stays null until the first successful detail response, so the share
     * dialog will not open before then.
     */
    private VoteDateBean mBean;
    /**
     * Questions of the outer list. Their answer objects are the same ones the inner adapters
     * toggle, so isAll and postData read the user's choices straight from here.
     */
    private List<VoteDateBean.VoteQuestion> dataList;
    /**
     * Outer adapter. It must exist before setData calls setNewData, which is why initData runs
     * ahead of getData in onCreate.
     */
    private BaseQuickAdapter<VoteDateBean.VoteQuestion> Adapter;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.scrollView)
    MyNestedScrollView scrollView;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_share_)
    ImageView ivShare_;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.v_statusbar)
    View statuBar;
    @BindView(R.id.tv_date)
    TextView tvEndDate;
    @BindView(R.id.tv_sure)
    TextView tvsure;
    @BindView(R.id.v_temp)
    View vTemp;
    /**
     * List inside the house picker sheet, assigned each time initAdressDialog inflates a new
     * sheet.
     */
    private RecyclerView recyclerAdress;
    /**
     * Set by postData while one submit request is in flight and cleared in both callbacks, so a
     * second tap during a request is ignored.
     */
    boolean isRequest = false;
    /**
     * Total votes of the vote and the denominator of every option's result bar. When it is zero,
     * every share becomes 0 rather than a division by zero.
     */
    int size = 0;
    /**
     * Text inputs keyed by voteTitleNo. Each bind of a row overwrites its key, so the map holds
     * the latest EditText bound for that question. A question whose row was never bound has no
     * entry and reads as empty text.
     */
    ConcurrentMap<String, AppCompatEditText> editTextList = new ConcurrentHashMap<>();
    ConcurrentMap<Integer, VoteItemViewLayout> itemView = new ConcurrentHashMap<>();
    int ScrollY = 0;
    int tempScrollY = -1;
    private int mTouchItemPosition = -1;
    /**
     * House code sent with the vote. It is set from a lone certified house, by setFilter, or by a
     * tap in the picker, and nothing here clears it.
     */
    private String selectHouseCode;
    private Dialog bottomDialog;
    /**
     * Houses of the current community, filled by setFilter and used by the picker adapter as its
     * backing list.
     */
    private List<HouseDataBean> list;
    private BaseQuickAdapter<HouseDataBean> adressAdapter;
    /**
     * voteCondition of the loaded vote. When it is 1, submit looks up the user's certified houses
     * before posting.
     */
    private int condition;
    /**
     * Parent vote number copied from the detail and sent in every submission.
     */
    String parentVoteNo;
    private ShareDialog mShareDialog;
    /**
     * With status 2, a value of 1 shows counts and result bars, and a value of 2 shows only the
     * chosen options with grey ticks.
     */
    int voteResult;
    private UMShareListener mShareListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with dark icons before the layout is set, so the
        // header image can run under it.
        setStatusBar();
        setContentView(R.layout.activity_vote_detail);
        // Registered before binding. The listener touches vTemp only when the keyboard later shows
        // or hides, by which time the views are bound.
        addLayoutListener();
        ButterKnife.bind(this);
        // initView needs the bound views. initData must create the adapter before getData's
        // response reaches setData.
        initView();
        initData();
        getData();
    }

    private void setStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
    }

    private void setbar() {
        // The spacer under the title bar gets the status bar's height, so the title row sits just
        // below the system bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statuBar.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
        statuBar.setLayoutParams(layoutParams);
        // headerHeight adds 44 raw pixels to the status bar height and is the scroll distance over
        // which the bar fades in.
        minheight = StatusBarUtil.getStatusBarHeight(this);
        headerHeight = minheight + 44;

        // The bar starts fully transparent over the background image; the scroll listener takes
        // over from here.
        llBar.setBackgroundColor(0);
    }

    /**
     * Both fields are set in setbar and read by the scroll listener.
     */
    int minheight;
    int headerHeight;

    private void initView() {
        setbar();
        ivBack.setOnClickListener(this);
        tvsure.setOnClickListener(this);
        ivShare_.setOnClickListener(this);
        // There are three bands. At or above the top the bar is clear, with a white title and
        // white icons. Up to headerHeight the alpha grows with the scroll. Past it the bar is
        // opaque white with dark icons.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY <= 0) {//设置标题的背景颜色
                llBar.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
                tvTitle.setTextColor(getColor(R.color.white));
                ivShare_.setImageResource(R.mipmap.icon_share_white);
                ivBack.setImageResource(R.mipmap.icon_back_white);
            } else if (scrollY > 0 && scrollY <= headerHeight) { //滑动距离小于banner图的高度时，设置背景和字体颜色颜色透明度渐变
                // Example: with headerHeight 104 and scrollY 52, scale is 0.5 and alpha 127.5,
                // cast to 127. The title is then black and the bar white, both at about half
                // opacity. The icons are not swapped in this band and keep the set from the last
                // edge band.
                float scale = (float) scrollY / headerHeight;
                float alpha = (255 * scale);
                tvTitle.setTextColor(Color.argb((int) alpha, 0, 0, 0));
                llBar.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            } else {    //滑动到banner下面设置普通颜色
                tvTitle.setTextColor(getColor(R.color.text_333333));
                ivShare_.setImageResource(R.mipmap.icon_share_black);
                ivBack.setImageResource(R.mipmap.icon_back);
                llBar.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
            }
            if (scrollY > oldScrollY) {
                ScrollY = scrollY;
            }
        });
        // The same listener receives the result of every share action started from the share
        // dialog.
        mShareListener = new CustomShareListener(this);


    }

    private void initData() {
        mNo = getIntent().getStringExtra("voteNo");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the list moves with the surrounding scroll view instead of
        // scrolling by itself.
        recyclerView.setNestedScrollingEnabled(false);
        dataList = new ArrayList<>();


        // Outer rows, one per question. Each row gets a numbered title, then either a text box
        // (questionType 2) or an inner list of options.
        Adapter = new BaseQuickAdapter<VoteDateBean.VoteQuestion>(this, R.layout.item_vote, dataList) {


            @Override
            public void convert(BaseViewHolder holder, VoteDateBean.VoteQuestion test) {
                // The number comes from the position in dataList. Example: the third question
                // titled "X", of type 1 with voteEnableChoise 1, becomes "3、X (多选)" (multiple
                // choice); otherwise it gets "(单选)" (single choice). Text questions add "(必填)"
                // (required) only when voteRequired is set.
                String s = (dataList.indexOf(test) + 1) + "、" + test.voteTitle;
                if (test.questionType == 1) {
                    s += test.voteEnableChoise == 1 ? " (多选)" : " (单选)";
                } else if (test.questionType == 2) {
                    s += test.voteRequired ? "(必填)" : "";
                }
                holder.setText(R.id.tv_question, s);
                RecyclerView answerRecycler = holder.getView(R.id.answerRecycler);
                // Dividers between questions appear only in the result view (status 2 with
                // voteResult 1), and never under the last question.
                if (status == 2 && voteResult == 1) {
                    answerRecycler.setBackground(null);
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.v_line, View.GONE);
                }
                if (dataList.indexOf(test) == dataList.size() - 1) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                }
                if (test.questionType == 2) {
                    holder.setVisibility(R.id.answerRecycler, View.GONE);
                    holder.setVisibility(R.id.ll_answer, View.VISIBLE);
                    AppCompatEditText editText = (AppCompatEditText) holder.getView(R.id.edit_answer);
                    // Registering the input lets gettext, isAll, postData, clearFocus and
                    // isFocused reach it by the question's voteTitleNo.
                    editTextList.put(test.voteTitleNo, editText);
                    // In status 2 the answer is read-only and the counter is hidden. An empty
                    // answer shows the hint "未填" (not filled) and clears any text left from a
                    // recycled row.
                    if (status == 2) {
                        editText.setEnabled(false);
                        holder.setVisibility(R.id.tv_count, View.GONE);
                        if (TextUtils.isEmpty(test.voteForAnswer)) {
                            holder.setWidthHeightF(R.id.edit_answer, DisplayUtil.dip2px(41));
                            editText.setHint("未填");
                            editText.setText("");
                        } else {
                            // Answers under 20 characters pass dip2px(41) to setWidthHeightF;
                            // longer ones pass 0.
                            if (test.voteForAnswer.length() < 20) {
                                holder.setWidthHeightF(R.id.edit_answer, DisplayUtil.dip2px(41));
                            } else {
                                holder.setWidthHeightF(R.id.edit_answer, 0);
                            }
                            holder.setText(R.id.edit_answer, test.voteForAnswer);
                        }
                    } else {
                        holder.setVisibility(R.id.tv_count, View.VISIBLE);
                        // Outside status 2 the box gets a minimum height of dip2px(107) and a
                        // visible counter. Status 0 disables it, status 1 enables it, and any
                        // other status sets neither.
                        editText.setMinHeight(DisplayUtil.dip2px(107));
                        editText.setHint(getString(R.string.null_text));
                        final TextView tv = (TextView) holder.getView(R.id.tv_count);
                        if (status == 0) {
                            editText.setEnabled(false);
                        } else if (status == 1) {
                            editText.setEnabled(true);
                            // Rows are recycled, so the watcher from the previous bind is kept in
                            // the view's tag and removed before a new one is added. Without this,
                            // one EditText would gain a watcher per bind, each writing to the
                            // counter and the submit button.
                            if (editText.getTag() instanceof TextWatcher) {
                                editText.removeTextChangedListener((TextWatcher) editText.getTag());
                            }
                            TextWatcher textWatcher = new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                                    String content = charSequence.toString();

                                    // At 200 characters or more this warns "最多200字符!" (at most 200
                                    // characters) and shows "200/200". The text itself is not cut
                                    // here.
                                    if (content.length() >= 200) {
                                        fail("最多200字符!");
                                        tv.setText(getText("200/200"));
                                        return;
                                    }

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                                    String content = charSequence.toString();
                                    if (content.length() >= 200) {
                                        fail("最多200字符!");
                                        tv.setText(getText("200/200"));
                                        return;
                                    }

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // This runs after onTextChanged, so the counter ends up
                                    // showing the real length. Five characters give "5/200" with
                                    // the "5" colored, while an empty box shows plain "0/200". It
                                    // also re-evaluates the submit button.
                                    int content0 = editable.toString().length();
                                    setBackground();
                                    if (content0 > 0) {
                                        tv.setText(getText(content0 + "/200"));
                                    } else {
                                        tv.setText(content0 + "/200");
                                    }

                                }
                            };
                            editText.addTextChangedListener(textWatcher);

                            editText.setTag(textWatcher);
                        }
                    }
                } else {
                    // Choice question: a fresh layout manager and inner adapter are built on every
                    // bind of the row.
                    holder.setVisibility(R.id.answerRecycler, View.VISIBLE);
                    holder.setVisibility(R.id.ll_answer, View.GONE);
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(VoteDetailActivity.this);
                    linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                    answerRecycler.setLayoutManager(linearLayoutManager1);
                    answerRecycler.setNestedScrollingEnabled(false);
                    final List<VoteDateBean.VoteQuestion.VoteAnswer> answerlist = new ArrayList<>();

                    // addAll copies references, so answerlist is a new list over the same answer
                    // objects. Toggling whetherSelected here changes the question in dataList that
                    // isAll and postData read.
                    answerlist.addAll(test.votingInformations);

                    // The result layout is used only when status is 2 and voteResult is 1; every
                    // other case uses the plain option layout.
                    int layout = status == 2 && voteResult == 1 ? R.layout.item_answer_voted : R.layout.item_answer_vote;
                    final BaseQuickAdapter<VoteDateBean.VoteQuestion.VoteAnswer> adapter = new BaseQuickAdapter<VoteDateBean.VoteQuestion.VoteAnswer>(VoteDetailActivity.this, layout, answerlist) {

                        @Override
                        public void convert(BaseViewHolder holder, VoteDateBean.VoteQuestion.VoteAnswer data) {
                            // An option with no picture URL is a text option shown in ll_content.
                            // Picture options use re_pic, with tv_answerpic, tv_count_ and
                            // iv_middle_ in place of tv_answer, tv_count and iv_middle.
                            final boolean isText = TextUtils.isEmpty(data.voteChoisePic);

                            holder.setVisibility(R.id.ll_content, isText ? View.VISIBLE : View.GONE);
                            holder.setVisibility(R.id.re_pic, isText ? View.GONE : View.VISIBLE);
                            if (!isText) {
                                holder.setImageServiceUrlRound(R.id.iv_img, data.voteChoisePic, DisplayUtil.dip2px(3));
                            }
                            if (status == 2) {
                                // In status 2, an option the user chose with voteResult 1 gets its
                                // name with icon_right_select attached through setDrawableInTxt.
                                // Every other option shows only its name.
                                if (data.whetherSelected && voteResult == 1) {
                                    TextView tv = holder.getView(R.id.tv_answer);
                                    TextView tvPic = holder.getView(R.id.tv_answerpic);
                                    if (!isText) {
                                        DisplayUtil.setDrawableInTxt(VoteDetailActivity.this, tvPic, data.voteChoiseName, R.mipmap.icon_right_select);
                                    } else {
                                        DisplayUtil.setDrawableInTxt(VoteDetailActivity.this, tv, data.voteChoiseName, R.mipmap.icon_right_select);
                                    }
                                } else {
                                    if (!isText) {
                                        holder.setText(R.id.tv_answerpic, data.voteChoiseName);
                                    } else {
                                        holder.setText(R.id.tv_answer, data.voteChoiseName);
                                    }
                                }
                                // With voteResult 2 the options are separated by dividers, with
                                // none after the last option.
                                if (voteResult == 2) {
                                    if (answerlist.indexOf(data) == answerlist.size() - 1) {
                                        holder.setVisibility(R.id.v_line, View.GONE);
                                    } else holder.setVisibility(R.id.v_line, View.VISIBLE);
                                } else if (voteResult == 1) {
                                    // The width track starts as the screen width minus dip2px(78)
                                    // for text options, or minus dip2px(149) for picture options.
                                    // d is this option's share of size, rounded half-up to two
                                    // places.
                                    int num = data.numberOfOptions;
                                    int i = Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(132 - 54);
                                    if (!isText) {
                                        i = Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(203 - 54);
                                    }
                                    int minWidth = DisplayUtil.dip2px(20);
                                    // Example: num 3 and size 10 give 0.3f, which BigDecimal holds
                                    // as slightly above 0.3 and setScale rounds to 0.30.
                                    BigDecimal numPercent = new BigDecimal(size > 0 ? (float) num / (float) size : 0f);//返回每个占用长度
                                    Double d = numPercent.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                    if (!isText) {
                                        holder.setVisibility(R.id.tv_count_2, View.VISIBLE);
                                        holder.setVisibility(R.id.iv_middle_, View.VISIBLE);
                                        holder.setText(R.id.tv_count_, data.numberOfOptions + "票");
                                    } else {
                                        holder.setVisibility(R.id.tv_count_3, View.VISIBLE);
                                        holder.setVisibility(R.id.iv_middle, View.VISIBLE);
                                        holder.setText(R.id.tv_count, data.numberOfOptions + "票");
                                    }

                                    // The bar of an option the user chose uses the 7d41 shape and
                                    // icon_middle_. Other options use the b273 shape and
                                    // icon_middle.
                                    if (data.whetherSelected) {
                                        if (!isText) {
                                            holder.setBackgroundDrable(R.id.tv_count_2, getDrawable(R.drawable.shape_bg_left_7d41));
                                            holder.setImage(R.id.iv_middle_, R.mipmap.icon_middle_);
                                        } else {
                                            holder.setBackgroundDrable(R.id.tv_count_3, getDrawable(R.drawable.shape_bg_left_7d41));
                                            holder.setImage(R.id.iv_middle, R.mipmap.icon_middle_);
                                        }
                                    } else {
                                        if (!isText) {
                                            holder.setBackgroundDrable(R.id.tv_count_2, getDrawable(R.drawable.shape_bg_left_b273));
                                            holder.setImage(R.id.iv_middle_, R.mipmap.icon_middle);
                                        } else {
                                            holder.setBackgroundDrable(R.id.tv_count_3, getDrawable(R.drawable.shape_bg_left_b273));
                                            holder.setImage(R.id.iv_middle, R.mipmap.icon_middle);
                                        }

                                    }
                                    // The four width cases are checked in this order. With no
                                    // votes the width is 0, the count bars and middle icons are
                                    // hidden, and the text is dark.
                                    if (data.numberOfOptions == 0) {//无票数
                                        int width_ = DisplayUtil.dip2px(12);
                                        i = 0;
                                        holder.setVisibility(R.id.tv_count_2, View.GONE);
                                        holder.setVisibility(R.id.tv_count_3, View.GONE);
                                        holder.setVisibility(R.id.iv_middle, View.GONE);
                                        holder.setVisibility(R.id.iv_middle_, View.GONE);
                                        holder.setTextColor(R.id.tv_count, R.color.text_222222);
                                        holder.setTextColor(R.id.tv_count_, R.color.text_222222);
                                    } else if (num >= size) {//满票
                                        int finalWidth = i + DisplayUtil.dip2px(12);
                                        i = finalWidth;
                                        holder.setVisibility(R.id.iv_middle, View.GONE);
                                        holder.setVisibility(R.id.iv_middle_, View.GONE);
                                        holder.setTextColor(R.id.tv_count, R.color.white);
                                        holder.setTextColor(R.id.tv_count_, R.color.white);
                                        if (data.whetherSelected) {
                                            setBackGround(holder.getView(R.id.tv_count_2), 14, R.color.color_FF7D41);
                                            setBackGround(holder.getView(R.id.tv_count_3), 14, R.color.color_FF7D41);
                                        } else {
                                            setBackGround(holder.getView(R.id.tv_count_2), 14, R.color.red_FFB273);
                                            setBackGround(holder.getView(R.id.tv_count_3), 14, R.color.red_FFB273);
                                        }

                                    } else if (d * i < minWidth) {//保底
                                        holder.setTextColor(R.id.tv_count, R.color.text_222222);
                                        holder.setTextColor(R.id.tv_count_, R.color.text_222222);
                                        i = (int) minWidth;
                                    } else {
                                        // Otherwise the width is proportional. Example: a track of
                                        // 846 with d 0.30 leaves a gap of 592.2, which is larger
                                        // than dip2px(13), so the width is (int)253.8 = 253. When
                                        // the gap is smaller than dip2px(13), the width becomes
                                        // the track minus dip2px(13).
                                        if (i - i * d < DisplayUtil.dip2px(13)) {
                                            i = i - DisplayUtil.dip2px(13);
                                        } else {
                                            i = (int) (i * d);
                                        }
                                        holder.setTextColor(R.id.tv_count, R.color.white);
                                        holder.setTextColor(R.id.tv_count_, R.color.white);
                                    }
                                    if (!isText) {
                                        holder.setWidthHeight2(R.id.tv_count_3, i);
                                        holder.setWidthHeight2(R.id.tv_count_2, i);
                                    } else {
                                        holder.setWidthHeight2(R.id.tv_count_3, i);
                                        holder.setWidthHeight2(R.id.tv_count_2, i);
                                    }
                                }

                            } else {
                                // Outside status 2 the option shows only its name, with dividers
                                // between options and none after the last.
                                if (!isText) {
                                    holder.setText(R.id.tv_answerpic, data.voteChoiseName);
                                } else {
                                    holder.setText(R.id.tv_answer, data.voteChoiseName);
                                }
                                if (answerlist.indexOf(data) == answerlist.size() - 1) {
                                    holder.setVisibility(R.id.v_line, View.GONE);
                                } else holder.setVisibility(R.id.v_line, View.VISIBLE);
                            }

                            // Ticks: a chosen option gets a grey tick in status 2 with voteResult
                            // 2, and the normal tick outside status 2. An unchosen option gets a
                            // grey empty box in status 0 or 3 and a normal one in other non-2
                            // states. No tick image is set here for unchosen options in status 2.
                            if (data.whetherSelected) {
                                if (status == 2 && voteResult == 2) {
                                    holder.setImage(R.id.iv_click, R.mipmap.icon_select_grey);
                                    holder.setImage(R.id.iv_click_, R.mipmap.icon_select_grey);
                                } else if (status != 2) {
                                    holder.setImage(R.id.iv_click, R.mipmap.icon_select);
                                    holder.setImage(R.id.iv_click_, R.mipmap.icon_select);
                                }
                            } else {
                                if (status != 2) {
                                    if (status == 0 || status == 3) {
                                        holder.setImage(R.id.iv_click, R.mipmap.icon_grey_unselect);
                                        holder.setImage(R.id.iv_click_, R.mipmap.icon_grey_unselect);
                                    } else {
                                        holder.setImage(R.id.iv_click, R.mipmap.icon_unselect);
                                        holder.setImage(R.id.iv_click_, R.mipmap.icon_unselect);
                                    }
                                }

                            }
                        }
                    };
                    answerRecycler.setAdapter(adapter);
                    // Only taps on the tick views act, and never in status 0, 2 or 3.
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            switch (view.getId()) {
                                case R.id.iv_click:
                                case R.id.iv_click_:
                                    if (status == 0 || status == 2 || status == 3) {
                                        return;
                                    }
                                    // Text focus is dropped before the selection changes.
                                    clearFocus();
                                    tempScrollY = scrollView.getScrollY();
                                    boolean selectedAnswer = answerlist.get(position).whetherSelected;

                                    answerlist.get(position).whetherSelected = !selectedAnswer;
                                    // When voteEnableChoise is 1, options toggle independently and
                                    // only the tapped row is redrawn.
                                    if (test.voteEnableChoise == 1) {
                                        adapter.notifyItemChanged(position);
                                    } else {
                                        // Single choice, tapping the chosen option: it has just
                                        // been unchecked, so the question is left with nothing
                                        // selected.
                                        if (selectedAnswer) {
                                            adapter.notifyItemChanged(position);
                                            setBackground();
                                            return;
                                        }
                                        // Single choice, tapping a new option unchecks every other
                                        // one. Example: with A chosen, tapping B sets A false and
                                        // B true, and the whole inner list is redrawn.
                                        for (int i = 0; i < answerlist.size(); i++) {
                                            if (i != position) {
                                                answerlist.get(i).whetherSelected = false;
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                    // After any change, the submit button's look follows the new
                                    // answers.
                                    setBackground();
                                    break;
                            }
                        }
                    });
                }
            }
        };
        recyclerView.setAdapter(Adapter);

    }

    /**
     * The count must contain '/'. The part before it is colored, so "12/200" shows "12" in
     * color_FF7D41. Without a '/' the index is -1 and setSpan refuses the range.
     */
    private SpannableStringBuilder getText(String count) {
        SpannableStringBuilder style = new SpannableStringBuilder(count);
        //设置文字颜色
        int index = count.indexOf("/");
        style.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /*/设置背景*/
    private void setBackGround(TextView view, int radius, int id) {
        // A new rounded rectangle is built on each call, with the radius passed through dip2px and
        // the color taken from a color resource id.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DisplayUtil.dip2px(radius));
        gd.setColor(getColor(id));
        view.setBackground(gd);
    }

    /**
     * This sets only the submit button's look: a gradient when isAll holds, grey otherwise.
     * onClick checks isAll again before acting.
     */
    private void setBackground() {
        if (isAll()) {
            tvsure.setBackground(getDrawable(R.drawable.shape_bg_273_d41));
        } else {
            setBackGround(tvsure, 22, R.color.grey_D1D2D5);
        }
    }

    /**
     * 设置图片
     */
    private void setImageView(ImageView imageView, String data) {
        // When loading fails, Glide shows servce_icon_error in place of the image.
        Glide.with(this).load(data).error(R.mipmap.servce_icon_error).into(imageView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Submit acts only in status 1 when isAll holds. With condition 1 the house lookup
                // runs first. Otherwise the vote is posted with selectHouseCode as it stands,
                // which is null unless a house was chosen earlier.
                if (status != 1 || !isAll()) {
                    return;
                }
                if (condition == 1) {
                    getAdressData();
                    return;
                }
                postData();

                break;
            case R.id.iv_share_:
                ShowShareDialog();
                break;
        }

    }

    private void ShowShareDialog() {
        // The guard stops a second dialog over a visible one and any share before the vote has
        // loaded.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            return;
        }
        if (mBean == null) {
            return;
        }

        // The dialog receives the vote. Its first action sends a mini program card to
        // SHARE_MEDIA.WEIXIN, and its second hands over a bitmap for SHARE_MEDIA.WEIXIN_CIRCLE.
        // The save action does nothing here.
        mShareDialog = new ShareDialog(this)
                .setFrom(0)
                .setVote(mBean)
                .setWXlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareMINApp(SHARE_MEDIA.WEIXIN);
                    }
                })
                .setPyqlistener(new ShareDialog.MyCallBack() {
                    @Override
                    public void callback(Bitmap map) {
                        shareWxPyq(SHARE_MEDIA.WEIXIN_CIRCLE, map);
                    }
                })
                .setSavelistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

        mShareDialog.show();
    }


    /**
     * The card takes its thumbnail, description and path from mBean.shareInformation and its title
     * from voteName. It needs mBean, which ShowShareDialog checks before this can be reached.
     */
    private void shareMINApp(SHARE_MEDIA type) {
        UMMin umMin = new UMMin("https://m.portal.example");
        UMImage umImage = new UMImage(this, mBean.shareInformation.masterPic);
        umMin.setThumb(umImage);
        umMin.setTitle(mBean.voteName);
        umMin.setDescription(mBean.shareInformation.contentDescribe);
        umMin.setPath(mBean.shareInformation.miniAppUrl);
        //小程序原始id
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
        new ShareAction(this).withMedia(umMin).setPlatform(type).setCallback(mShareListener).share();
    }

    private void shareWxPyq(SHARE_MEDIA type, Bitmap map) {
        // The bitmap from the dialog is shared as an image, with the launcher icon as its
        // thumbnail.
        UMImage thumb = new UMImage(this, map);
        thumb.setThumb(new UMImage(this, R.mipmap.ic_launcher_round));
        new ShareAction(this).withMedia(thumb).setPlatform(type).setCallback(mShareListener).share();
    }

    private void getData() {
        // The loading dialog is hidden in both callbacks.
        showLoadingDialog("");
        String url = ApiUtil.get_votedetail + "?voteNo=" + mNo;

        // The request carries the same tag as the submit request and the house lookup, which lets
        // them be handled as one group.
        OkHttpUtils.get().tag("VoteDetailActivity").url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            // With success 0 the only reaction is a refresh dialog for
                            // token_expired; other errors leave the screen unchanged. With success
                            // 1 and non-empty data, the data is parsed into a VoteDateBean and
                            // handed to setData.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    VoteDateBean bean = (VoteDateBean) JsonUtils.parseJsonToBean(data, VoteDateBean.class);
                                    setData(bean);
                                }
                            }
                        }
                    }
                });


    }

    private void setData(VoteDateBean voteDateBean) {
        // A null bean, as parseJsonToBean may return, changes nothing on screen.
        if (voteDateBean == null) {
            return;
        }
        mBean = voteDateBean;
        condition = voteDateBean.voteCondition;
        setImageView(ivBg, voteDateBean.voteDetailPic);
        tvTag.setText(voteDateBean.voteName);
        tvEndDate.setText(getString(R.string.vote_ending, voteDateBean.voteEndTime));
        // status, voteResult and size are set before setNewData, because each row bind reads them
        // to choose its layout and its widths.
        status = voteDateBean.votingStatus;
        voteResult = voteDateBean.voteResult;
        parentVoteNo = voteDateBean.parentVoteNo;
        // The submit button's look and label come from the status. Status 1 starts grey and turns
        // to the gradient only once isAll holds.
        if (voteDateBean.votingStatus == 0) {//未开始
            setBackGround(tvsure, 22, R.color.grey_F3F3F3);
            tvsure.setText(getString(R.string.none_start));
            tvsure.setTextColor(getColor(R.color.text_999999));
        } else if (voteDateBean.votingStatus == 1) {
            setBackGround(tvsure, 22, R.color.grey_D1D2D5);
            tvsure.setText(getString(R.string.vote_));
            tvsure.setTextColor(getColor(R.color.white));
        } else if (voteDateBean.votingStatus == 2) {
            // The total-votes line is shown only for a vote already cast whose results are visible
            // (voteResult 1).
            if (voteResult == 1) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText(getString(R.string.vote_count, voteDateBean.totalVotes));
            }
            tvsure.setBackground(getDrawable(R.drawable.shape_bg_999999));
            tvsure.setText(getString(R.string.voted_text));
            tvsure.setTextColor(getColor(R.color.grey_47474C));
        } else if (voteDateBean.votingStatus == 3) {
            setBackGround(tvsure, 22, R.color.grey_F3F3F3);
            tvsure.setText(getString(R.string.end_text));
            tvsure.setTextColor(getColor(R.color.text_999999));
        }

        // Clearing first stops a reload from doubling the questions. setNewData receives the same
        // list object the adapter was built on.
        dataList.clear();
        size = voteDateBean.totalVotes;
        if (voteDateBean.votingInformationList != null && voteDateBean.votingInformationList.size() > 0) {
            dataList.addAll(voteDateBean.votingInformationList);
            Adapter.setNewData(dataList);
        }
    }

    /**
     * Every question must pass, and the loop stops at the first that fails. A required text
     * question needs non-empty text, an optional one always passes, and a choice question needs at
     * least one chosen option. An empty dataList returns false. Example: a choice question with a
     * pick followed by a required empty text question gives true, then false, so the result is
     * false.
     */
    private boolean isAll() {
        boolean result = false;
        for (VoteDateBean.VoteQuestion voteQuestion : dataList) {

            if (voteQuestion.questionType == 2) {
                result = voteQuestion.voteRequired ? !TextUtils.isEmpty(gettext(voteQuestion.voteTitleNo)) : true;
            } else {
                result = false;
                for (VoteDateBean.VoteQuestion.VoteAnswer answer : voteQuestion.votingInformations) {
                    if (answer.whetherSelected == true) {
                        result = true;
                    }
                }
            }
            if (!result) {
                break;
            }
        }


        return result;
    }

    /**
     * Scans the inputs for the matching voteTitleNo and returns "" when that question has no bound
     * input.
     */
    private String gettext(String voteTitleNo) {
        String s = "";
        for (ConcurrentMap.Entry<String, AppCompatEditText> entry : editTextList.entrySet()) {
            if (TextUtils.equals(entry.getKey(), voteTitleNo)) {
                AppCompatEditText textView = entry.getValue();
                s = textView.getText().toString();
                break;
            }
        }

        return s;
    }


    private void getAdressData() {
        // The request starts first and the callback is registered right after it on the same
        // getInstance() object. Its response goes to setUIData.
        GetCertificationHouseListUtil.getInstance().getData(this, "VoteDetailActivity");
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String s) {
                setUIData(s);
            }
        });
    }

    /**
     * Handles the certified-house response. One certified house is used directly. Several are
     * narrowed to the current community, and if exactly one remains the vote is posted at once.
     * Otherwise the picker is shown. With no certified house, or none in the current community, a
     * voteCondition of 1 prompts the user to add one. Parse errors are logged as a custom crash log.
     */
    private void setUIData(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                // With success 0, token_expired opens the refresh dialog and any other error shows
                // the server's errorMsg through fail.
                if (success == 0) {

                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                    if ("token_expired".equals(errorCode)) {
                        AlertUtil.showRefreshDialog();
                    } else {
                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                        fail(errorMsg);
                    }
                    return;
                } else if (success == 1) {
                    String data = JsonUtils.getFieldValue(response, "data");
                    if (!TextUtils.isEmpty(data)) {
                        String pmcProcesses = JsonUtils.getFieldValue(data, "pmcProcesses");
                        String pmcPasses = JsonUtils.getFieldValue(data, "pmcPasses");
                        if (!TextUtils.isEmpty(pmcProcesses)) {//审核中
                        }
                        // pmcPasses is parsed as the certified houses. This local list shadows the
                        // field, and the field this.list holds only the filtered houses.
                        if (!TextUtils.isEmpty(pmcPasses) && pmcPasses != null) {
                            Type listType = new TypeToken<List<HouseDataBean>>() {
                            }.getType();
                            List<HouseDataBean> list = (List<HouseDataBean>) JsonUtils.parseJsonToList(pmcPasses, listType);
                            if (list != null && list.size() > 0) {//已认证
                                if (condition == 1) {//有房
                                    // A lone certified house is used without any community check.
                                    if (list.size() == 1) {
                                        selectHouseCode = list.get(0).getHouseCode();
                                        postData();
                                        return;
                                    } else {
                                        setFilter(list);
                                        if (this.list.isEmpty()) {
                                            showDialog("本次投票仅支持绑定房屋用户，您可添加房屋进行认证");
                                            return;
                                        }
                                        // setFilter has already set selectHouseCode for this lone
                                        // house, so the vote can be posted at once.
                                        if (this.list.size() == 1) {
                                            postData();
                                            return;
                                        }
                                    }
                                    // A new picker sheet is built on each pass and filled with the
                                    // filtered houses.
                                    initAdressDialog();
                                    adressAdapter.setNewData(this.list);
                                    return;
                                }
                            } else {
                                if (condition == 1) {//有房
                                    showDialog("本次投票仅支持绑定房屋用户，您可添加房屋进行认证");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing or posting is sent as a custom crash log and the
                // loading dialog is hidden.
                UMCrash.generateCustomLog(e, "UmengException");
                Log.d("", "");
                hideLoadingDialog();
            }
        }
    }

    private void setFilter(List<HouseDataBean> list) {
        // The field list is reused across calls. Clearing it, rather than replacing it, keeps an
        // existing picker adapter on the same object.
        if (this.list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list.clear();
        }
        // Only houses whose community code equals the one saved under "communityCode" are kept.
        String communityCode = SharedPreferencesUtil.getString(VoteDetailActivity.this, "communityCode");
        boolean hasCheck = false;
        for (HouseDataBean houseDataBean : list
        ) {
            if (TextUtils.equals(houseDataBean.getCommunityCode(), communityCode)) {
                this.list.add(houseDataBean);
                // If several kept houses are flagged as selected, the last one sets
                // selectHouseCode.
                if (houseDataBean.isSelect()) {
                    selectHouseCode = houseDataBean.getHouseCode();
                    hasCheck = true;
                }
            }
        }
        if (this.list.size() > 0) {
            // When none is flagged, the first kept house is marked and chosen. Example: houses
            // A(c1), B(c2) and C(c1, flagged) with c1 saved give [A, C] and code C. Without C's
            // flag, A would be chosen.
            if (!hasCheck) {
                this.list.get(0).setSelect(true);
                selectHouseCode = this.list.get(0).getHouseCode();
            }
        }
    }


    private void showDialog(String msg) {
        new AlertDialog(VoteDetailActivity.this).builder()
                .setTitle(getString(R.string.dialog_hint))
                .setMsg_(msg)
                .setPositiveButton(getString(R.string.add_content), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive button opens the certification screen so a house can be
                        // added; the vote stays open behind it.
                        startActivity(new Intent(VoteDetailActivity.this, CertificationActivity.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void initAdressDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_change_adress, null);
        //将布局设置给Dialog
        bottomDialog = new Dialog(this, R.style.BottomDialogStyle);


        recyclerAdress = view.findViewById(R.id.recycler);
        // This is the sheet's own confirm button and shadows the screen's submit button field.
        TextView tvsure = view.findViewById(R.id.tv_sure);
        ImageView tvclose = view.findViewById(R.id.iv_close);
        tvclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
            }
        });
        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialog.dismiss();
                // Confirm posts with whatever selectHouseCode holds at that moment.
                postData();
            }
        });
        // initRecycler needs recyclerAdress, found just above, and init needs bottomDialog,
        // created just above.
        initRecycler();
        init();
        bottomDialog.setContentView(view);
        bottomDialog.show();
    }

    private void init() {
        Window window = bottomDialog.getWindow();
        // The sheet sits at the bottom, spans the full width and has no padding or offset.
        window.setGravity(Gravity.BOTTOM);// 底部
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerAdress.setLayoutManager(linearLayoutManager);
        recyclerAdress.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(this, 12), 0, 0, 0));
        // The adapter is built on the field list itself, so a refill by setFilter followed by a
        // notify shows up in the picker.
        if (list == null) {
            list = new ArrayList<>();
        }
        adressAdapter = new BaseQuickAdapter<HouseDataBean>(this, R.layout.item_change_house, list) {
            @Override
            public void convert(BaseViewHolder holder, HouseDataBean test) {

                // Each row shows the house's inside name over its community name. A selected row
                // gets the stroke shape and a filled tick.
                holder.setText(R.id.tv_adress, test.getCommunityInsideName());
                holder.setText(R.id.tv_sub_adress, test.getCommunityName());
                boolean isSelect = test.isSelect();
                holder.setImage(R.id.iv_check, isSelect ? R.mipmap.icon_select : R.mipmap.icon_unselect);

                holder.setBackgroundDrable(R.id.re_layout, getDrawable(isSelect ? R.drawable.shape_6ed_273_corners_6_stroke : R.drawable.shape_bg_add_item));
            }
        };
        recyclerAdress.setAdapter(adressAdapter);
        adressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                switch (view.getId()) {

                }
                // Every row is redrawn so the row losing its selection also loses its highlight.
                setAdressData(position);
                adressAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setAdressData(int position) {
        // This works like radio buttons that also let the tapped house turn off. Example: with [A
        // selected, B], tapping B gives A false, B true and code B. Tapping B again turns B off,
        // but the code stays B.
        for (HouseDataBean data :
                list) {
            if (position == list.indexOf(data)) {
                data.setSelect(!data.isSelect());
                if (data.isSelect()) {
                    selectHouseCode = data.getHouseCode();
                }
            } else {
                data.setSelect(false);
            }
        }
    }

    private void postData() {
        // A submit already in flight makes any further call return at once.
        if (isRequest) {
            return;
        }
        isRequest = true;
        PostVoteBean postVoteBean = new PostVoteBean();
        postVoteBean.parentVoteNo = this.parentVoteNo;
        postVoteBean.houseCode = this.selectHouseCode;
        List<PostVoteBean.PollQA> list = new ArrayList<>();
        // Text questions are always sent, even when blank. Choice questions send one entry per
        // chosen option. Example: a choice question with options a and b chosen, plus one text
        // question, gives three entries.
        for (VoteDateBean.VoteQuestion question :
                dataList) {
            if (question.questionType == 2) {
                PostVoteBean.PollQA pollQA = new PostVoteBean.PollQA();
                pollQA.questionType = question.questionType;
                pollQA.voteForAnswer = gettext(question.voteTitleNo);
                pollQA.voteTitleNo = question.voteTitleNo;
                list.add(pollQA);
            } else {
                for (VoteDateBean.VoteQuestion.VoteAnswer answer :
                        question.votingInformations) {
                    if (answer.whetherSelected) {
                        PostVoteBean.PollQA pollQA = new PostVoteBean.PollQA();
                        pollQA.questionType = question.questionType;
                        pollQA.voteNo = answer.voteNo;
                        pollQA.voteTitleNo = question.voteTitleNo;
                        list.add(pollQA);
                    }
                }
            }
        }
        postVoteBean.pollQAList = list;
        // The answers are posted as a Gson-built JSON body.
        OkHttpUtils.postString().tag("VoteDetailActivity")
                .url(ApiUtil.post_vote)
                .content(new Gson().toJson(postVoteBean))
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        isRequest = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoadingDialog();
                        // Both callbacks clear the flag, so the user can retry after an error.
                        isRequest = false;
                        if (!TextUtils.isEmpty(response)) {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                } else {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                }
                            } else if (success == 1) {
                                // On success the result screen opens on top of this one.
                                Intent intent = new Intent(VoteDetailActivity.this, VoteResultActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    private void clearFocus() {
        // Focus is dropped from every registered text input, which lets the soft keyboard close.
        for (ConcurrentMap.Entry<String, AppCompatEditText> entry : editTextList.entrySet()) {
            AppCompatEditText textView = entry.getValue();
            textView.clearFocus();
        }
    }

    private int isFocused() {
        // Returns the dataList index of the question whose input has focus, or -1. An input whose
        // key matches no question leaves the search running.
        int focusedIndex = -1;
        for (ConcurrentMap.Entry<String, AppCompatEditText> entry : editTextList.entrySet()) {
            String key = entry.getKey();
            AppCompatEditText textView = entry.getValue();
            if (textView.isFocused()) {
                for (VoteDateBean.VoteQuestion voteQuestion :
                        dataList) {
                    if (TextUtils.equals(voteQuestion.voteTitleNo, key)) {
                        focusedIndex = dataList.indexOf(voteQuestion);
                        break;
                    }
                }
                if (focusedIndex >= 0) {//找到焦点编辑框
                    break;
                }
            }
        }
        return focusedIndex;

    }

    private AppCompatEditText getedittext(int focusedIndex) {
        AppCompatEditText editText = null;
        for (ConcurrentMap.Entry<String, AppCompatEditText> entry : editTextList.entrySet()) {
            boolean isFount = false;
            for (VoteDateBean.VoteQuestion voteQuestion :
                    dataList) {
                if (dataList.indexOf(voteQuestion) == focusedIndex) {
                    editText = entry.getValue();
                    isFount = true;
                    break;
                }
            }
            if (isFount) {
                break;
            }
        }
        return editText;
    }

    private void setHeight(int height) {
        // The spacer takes the keyboard's height so the content can scroll above the keyboard.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vTemp.getLayoutParams();
        layoutParams.height = height;
        vTemp.setLayoutParams(layoutParams);
    }

    private void addLayoutListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                setHeight(height);
                int focusedIndex = isFocused();
                // The spacer is shown only when the focused index is at most size/2 − 2, using
                // integer division. Example: with 10 questions the limit is 3, so question 2 shows
                // it and question 5 does not. With no focus (-1), it shows once there are at least
                // 2 questions.
                if (focusedIndex <= dataList.size() / 2 - 2) {
                    vTemp.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides, the spacer collapses and every input loses focus.
                vTemp.setVisibility(View.GONE);
                clearFocus();
            }
        });
    }
}
