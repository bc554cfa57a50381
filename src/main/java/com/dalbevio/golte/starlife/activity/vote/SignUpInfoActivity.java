/*
 * Shows an activity's details and lets the user choose who to enroll, then submits the enrollment
 * as JSON. The intent extras "data" (the activity) and "adress" (the house) drive initView.
 * initView fills up to two selectable lists: the user's past sign-up entries, fetched by getData
 * into signUpBeanList, and the household members in memberList, which appear only for activity
 * conditions 0 and 1. Each entry stores its own selection flag, and tvCount shows the number
 * selected. New or edited entries come from SignUpEditActivity through request code 1000 and are
 * merged back in onActivityResult, and postData combines the selected entries of both lists into a
 * single request.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.DoingDateBean;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.SignUpBean;
import com.dalbevio.golte.starlife.util.entry.post.SaveInfo2Bean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.AddSignUpViewLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.codeboy.android.aligntextview.AlignTextView;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Handles clicks on back, add, more and submit through onClick, and opens SignUpEditActivity for
 * results with request code 1000.
 */
public class SignUpInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SignUpInfoActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_addview)
    LinearLayout llAddView;
    @BindView(R.id.iv_img)
    ImageView ivimg;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_content)
    AlignTextView tvContent;
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.tv_date)
    AlignTextView tvDate;
    @BindView(R.id.tv_adress)
    AlignTextView tvsAdress;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.ll_histroy)
    LinearLayout llHistroy;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.re_layout)
    RelativeLayout reAdress;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tv_sure)
    TextView tvSubmit;
    @BindView(R.id.recycler_cer)
    RecyclerView recyclerCer;

    /**
     * Holds AddSignUpViewLayout views added to llAddView; each view's index in this list is passed
     * back to its remove listener.
     */
    List<AddSignUpViewLayout> layoutList;
    /**
     * Backs signUpAdapter; the same list instance is cleared and refilled in place, so the adapter
     * and getUser_2 always read current data.
     */
    List<SignUpBean> signUpBeanList ;
    BaseQuickAdapter<SignUpBean> signUpAdapter;
    private String actvityCode;
    /**
     * Activity condition from the "data" extra: 0 restricts member selection to owners, 1 lets
     * only an owner pick other members, 2 hides the member list and uses past entries only.
     */
    int mCond;
    /**
     * Result flag last returned by SignUpEditActivity; it stays set after onActivityResult so
     * updateRecyclerData can act on an add (2) that triggered a refetch.
     */
    int flag;
    /**
     * Set back to false whenever the history request finishes, whether it succeeds or fails.
     */
    boolean mChange = false;
    /**
     * House from the "adress" extra; postData sends its house code and initView reads its members
     * for conditions 0 and 1.
     */
    HouseDataBean mbean;
    private BaseQuickAdapter<HouseDataBean.HouseMember> adapter;
    /**
     * A copy of the house members, filtered by condition; each member's isIs flag marks it as
     * selected.
     */
    private List<HouseDataBean.HouseMember> memberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.singup_title));
        ivBack.setOnClickListener(this);
        llAdd.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        // The address block is shown only when a house was passed in.
        mbean  = (HouseDataBean) getIntent().getSerializableExtra("adress");
        if(mbean!=null){
            reAdress.setVisibility(View.VISIBLE);
            tvAdress.setText(mbean.getCommunityName());
            tvAdressSub.setText(mbean.getCommunityInsideName());
        }else{
            reAdress.setVisibility(View.GONE);
        }
        DoingDateBean mBean = (DoingDateBean) getIntent().getSerializableExtra("data");
        if (mBean != null) {
            actvityCode = mBean.activityCode;
            mCond = mBean.activityCondition;
            // The tag view is made visible only for the owners-only condition.
            if(mCond == 0)
                tvTag.setVisibility(View.VISIBLE);
            // The radius goes through dip2px, so the corners look the same at any screen density.
            setImageView(ivimg, mBean.activityPic, DisplayUtil.dip2px(3));
            tvContent.setText(mBean.activityName);
            tvDate.setText(mBean.activityTime);
            tvsAdress.setText(mBean.activityAddress);
            // Starts the history request here, so its callback can arrive before or after the rest
            // of initView has run.
            getData();

            if(mBean.activityCondition == 2){
                recyclerCer.setVisibility(View.GONE);
            }else if(mBean.activityCondition == 0 || mBean.activityCondition == 1){

                // Works on a copy, so filtering memberList later never changes the house bean's
                // own list.
                List<HouseDataBean.HouseMember> houseMembers = mbean.getHouseMembers();
                if(houseMembers!=null&&houseMembers.size()>0){
                    llAdd.setVisibility(View.GONE);
                    tvMore.setVisibility(View.VISIBLE);
                    recyclerCer.setVisibility(View.VISIBLE);

                    memberList = new ArrayList<>();
                    memberList.addAll(houseMembers);
                    if(mBean.activityCondition == 0){
                        // only owners may sign up
                        for(HouseDataBean.HouseMember bean:houseMembers){
                            // Iterates the original list while removing from the copy, so the loop
                            // is not disturbed by the removals.
                            if(! "owner".equals(bean.getAuthType())){
                                memberList.remove(bean);
                            }
                        }

                        // This runs after non-owners are filtered out. The counter starts at 1
                        // because the first remaining owner is preselected.
                        if(!memberList.isEmpty()){
                            memberList.get(0).setIs(true);
                            tvCount.setText(getString(R.string.select_count,1));
                        }
                    }else if(mBean.activityCondition == 1){
                        // Finds the current user among the members by comparing against the
                        // memberNo saved in shared preferences.
                        String memberNo = SharedPreferencesUtil.getString(this, "memberNo");
                        String authType ="";
                        HouseDataBean.HouseMember ownerBean = new HouseDataBean.HouseMember();
                        for(HouseDataBean.HouseMember bean:houseMembers){
                            // If no member matches, ownerBean stays a new empty member and
                            // authType stays empty, so the non-owner branch below runs.
                            if(bean.getMemberNo().equals(memberNo)){
                                ownerBean = bean;
                                authType = bean.getAuthType();
                                break;
                            }
                        }
                        // a non-owner may only sign up themselves
                        if(! "owner".equals(authType)){
                            // Example: a tenant matching memberNo leaves a one-entry list with
                            // only that tenant; if the phone is empty the list stays empty.
                            memberList.clear();
                            if(!TextUtils.isEmpty(ownerBean.getMemberFullPhone())){
                                memberList.add(ownerBean);
                            }
                        }
                    }
                    // Called only when the house had members, so adapter is null for condition 2
                    // and for empty houses.
                    initRecyclerCer();
                }else{
                    recyclerCer.setVisibility(View.GONE);
                }
            }else{
                recyclerCer.setVisibility(View.GONE);
            }

        }

        // Runs whether or not the "data" extra was present, so the history list and its adapter
        // always exist.
        layoutList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        signUpBeanList = new ArrayList<>();
        // Binds past sign-up entries; each row shows name, phone and a select icon that reflects
        // bean.select.
        signUpAdapter = new BaseQuickAdapter<SignUpBean>(SignUpInfoActivity.this,
                R.layout.item_singup, signUpBeanList) {
            @Override
            public void convert(BaseViewHolder holder, SignUpBean bean) {
                // Under condition 2 the top separator is never changed here, so it keeps its
                // layout default.
                if(mCond != 2){
                    if (signUpBeanList.indexOf(bean) == 0) {
                        holder.setVisibility(R.id.v_line_top, View.VISIBLE);
                    } else {
                        holder.setVisibility(R.id.v_line_top, View.GONE);
                    }
                }
                holder.setText(R.id.tv_name, bean.userName);
                holder.setText(R.id.tv_phone, bean.userPhone);
                // Hides the bottom separator only on the last row; indexOf is evaluated on every
                // bind, so positions follow the list's current order.
                if (signUpBeanList.indexOf(bean) == signUpBeanList.size() - 1) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                }

                if (bean.select) {
                    holder.setImage(R.id.iv_click, R.mipmap.icon_select);
                } else {
                    holder.setImage(R.id.iv_click, R.mipmap.icon_unselect);
                }
            }
        };

        recycler.setAdapter(signUpAdapter);
        // A single listener serves two child views: the select icon toggles the row, and iv_click_
        // opens the editor for that entry.
        signUpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final int viewId = view.getId();
                // The toggle first updates the bean and the count, and only then rebinds the row
                // so the icon shows the new state.
                if (viewId == R.id.iv_click) {
                    setFilter(position, 0);
                    signUpAdapter.notifyItemChanged(position);
                } else if (viewId == R.id.iv_click_) {
                    SignUpBean bean = signUpBeanList.get(position);
                    startEditActivity(bean);
                }
            }
        });

    }

    /**
     * Binds the filtered house members with a role badge and its own selection toggle, which
     * shares tvCount with the history list.
     */
    private void initRecyclerCer() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCer.setLayoutManager(linearLayoutManager);
        // The adapter is given memberList itself, so changes to the flags on members show up after
        // the next rebind.
        adapter = new BaseQuickAdapter<HouseDataBean.HouseMember>(SignUpInfoActivity.this,
                R.layout.item_singup_cer, memberList) {
            @Override
            public void convert(BaseViewHolder holder, HouseDataBean.HouseMember bean) {

                holder.setText(R.id.tv_name, bean.getMemberName());
                holder.setText(R.id.tv_phone, bean.getMemberFullPhone());
                // As in the history list, the separator is hidden only under the last member.
                if (memberList.indexOf(bean) == memberList.size() - 1) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                }

                if (bean.isIs()) {
                    holder.setImage(R.id.iv_click, R.mipmap.icon_select);

                } else {
                    holder.setImage(R.id.iv_click, R.mipmap.icon_unselect);
                }

                // The badge text, text colour and outlined background with a 3dp radius are set
                // from authType; a value other than these three leaves the badge untouched.
                if("owner".equals(bean.getAuthType())){
                    holder.setTextColor(R.id.tv_cond, R.color.color_FF7D41);
                    holder.setText(R.id.tv_cond, "业主");
                    holder.setBackground2(R.id.tv_cond,
                            getColor(R.color.white),
                            DisplayUtil.dip2px(3),
                            getColor(R.color.color_FF7D41));
                }else if("ownerRelation".equals(bean.getAuthType())){
                    holder.setTextColor(R.id.tv_cond, R.color.blue_85AAD5);
                    holder.setText(R.id.tv_cond, "亲属");
                    holder.setBackground2(R.id.tv_cond,
                            getColor(R.color.white),
                            DisplayUtil.dip2px(3),
                            getColor(R.color.blue_85AAD5));
                }else if("tenant".equals(bean.getAuthType())){
                    holder.setText(R.id.tv_cond, "租客");
                    holder.setTextColor(R.id.tv_cond, R.color.blue_A0BAAC);
                    holder.setBackground2(R.id.tv_cond,
                            getColor(R.color.white),
                            DisplayUtil.dip2px(3),
                            getColor(R.color.blue_A0BAAC));

                }
            }
        };

        recyclerCer.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final int viewId = view.getId();
                if (viewId == R.id.iv_click) {
                    setFilterCer(position, 0);
                    adapter.notifyItemChanged(position);
                }
            }
        });

    }

    /**
     * Loads picPath into iv, center-cropping before rounding so the corners are cut from the
     * cropped image, and shows servce_icon_error if the load fails.
     */
    private void setImageView(ImageView iv, String picPath, int radius) {
        RequestOptions options1 = new RequestOptions().transform(
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCorners(radius)
                )
        );

        Glide.with(SignUpInfoActivity.this)
                .load(picPath).error(R.mipmap.servce_icon_error)
                .apply(options1)
                .into(iv);
    }

    /**
     * Opens the editor for a result; a null bean means a new entry, and the activity code is
     * always sent.
     */
    private void startEditActivity(SignUpBean bean) {
        Intent intent = new Intent(SignUpInfoActivity.this, SignUpEditActivity.class);
        if(bean!=null)
            intent.putExtra("data", bean);
        intent.putExtra("code",actvityCode);
        // Request code 1000 is the only code onActivityResult handles.
        startActivityForResult(intent, 1000);
    }

    /**
     * Flips the selection at position and recounts every selected entry in signUpBeanList in the
     * same pass; type values other than 0 do nothing.
     */
    private void setFilter(int position, int type) {
        if (type == 0) {
            int count = 0;
            for (int i = 0; i < signUpBeanList.size(); i++) {
                SignUpBean housedata = signUpBeanList.get(i);
                if (i == position) {
                    housedata.select = !housedata.select;
                }
                if (housedata.select) count++;
            }
            // With three entries of which the first two are selected, toggling position 1 leaves a
            // count of 1; a count of 0 shows the signup_name prompt instead of a number.
            tvCount.setText(count == 0 ? getString(R.string.signup_name) : getString(R.string.select_count, count));
        }
    }

    /**
     * Same toggle-and-count pass as setFilter, applied to memberList and isIs.
     */
    private void setFilterCer(int position, int type) {
        if (type == 0) {
            int count = 0;
            for (int i = 0; i < memberList.size(); i++) {
                HouseDataBean.HouseMember bean = memberList.get(i);
                if (i == position) {
                    bean.setIs(!bean.isIs());
                }
                if (bean.isIs()) count++;
            }
            // The count covers memberList alone, so tvCount reflects whichever list was toggled
            // last.
            tvCount.setText(count == 0 ? getString(R.string.signup_name) : getString(R.string.select_count, count));
        }
    }

    /**
     * Fetches the user's past sign-up entries and shows them, or shows the add button when none
     * exist.
     */
    private void getData() {

        final String get_histroylist = ApiUtil.get_histroylist;

        OkHttpUtils
                .get()
                .tag(TAG)
                .url(get_histroylist)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        // Sends the exception to the crash reporter as a custom log.
                        UMCrash.generateCustomLog(e, "UmengException");
                        mChange = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mChange = false;
                        hideLoadingDialog();

                        if (!TextUtils.isEmpty(response)) {
                            String success = JsonUtils.getFieldValue(response, "success");
                            // Only a success value of 1 is handled; for any other value, or an
                            // empty data field, the views stay as they are.
                            if (Integer.parseInt(success) == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    Type type = new TypeToken<List<SignUpBean>>() {
                                    }.getType();
                                    List<SignUpBean> data1 = JsonUtils.parseJsonToList(data, type);
                                    if (data1 != null && data1.size() > 0) {
                                        updateRecyclerData(data1);
                                    } else {
                                        // With no entries, condition 2 hides the whole history
                                        // block, while the other conditions hide only the list.
                                        if(mCond != 2){
                                            recycler.setVisibility(View.GONE);
                                        }else{
                                            llHistroy.setVisibility(View.GONE);
                                        }

                                        // Shows the add button in place of the "more" link, so the
                                        // first entry is created from there.
                                        llAdd.setVisibility(View.VISIBLE);
                                        tvMore.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the history block, replaces the entries and switches from the add button to the "more"
     * link.
     */
    private void updateRecyclerData(List<SignUpBean> data1) {
        if(mCond != 2){
            recycler.setVisibility(View.VISIBLE);
        }else{
            llHistroy.setVisibility(View.VISIBLE);
        }

        llAdd.setVisibility(View.GONE);
        tvMore.setVisibility(View.VISIBLE);
        // Clears and refills the existing list instead of assigning a new one, because the adapter
        // and the other methods hold this list instance.
        signUpBeanList.clear();
        signUpBeanList.addAll(data1);

        // flag 2 here means an add returned while the list was empty and getData refetched, so the
        // first fetched row is toggled and counted; flag is reset so a later refetch does not
        // toggle again.
        if (flag == 2) {
            flag = 0;
            setFilter(0, 0);
        }
        // The same list instance is passed back to the adapter to refresh every row.
        signUpAdapter.setNewData(signUpBeanList);
    }

    /**
     * Appends an AddSignUpViewLayout to llAddView, records its index and scrolls to the bottom.
     */
    private void addSignView() {
        final AddSignUpViewLayout layout = new AddSignUpViewLayout(this);
        // The index passed in is the list size before adding, so the new view gets the next index.
        layout.setData(layoutList.size());
        // On remove, the view at the reported index is taken out of both the container and
        // layoutList.
        layout.setOnClickListener(new AddSignUpViewLayout.OnViewClickListener() {
            @Override
            public void onViewClick(int position) {
                AddSignUpViewLayout remove = layoutList.get(position);
                llAddView.removeView(remove);
                layoutList.remove(position);
            }
        });
        llAddView.addView(layout);
        layoutList.add(layout);
        scrollEnd();
    }

    private void scrollEnd() {
        // Posting with a 100 ms delay runs the scroll after the new child has been laid out, so
        // the bottom edge includes it.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {

            finish();

        }else if(i == R.id.ll_add || i == R.id.tv_more){
            startEditActivity(null);

        }else if(i == R.id.tv_sure){
            // A repeated fast click is ignored so that one tap does not submit twice.
            if (Tools.isFastClick()) {
                return;
            }
            postData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Canceled or failed results are dropped before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1000) {

            int id;
            int index = -1;
            if (data != null) {
                String name;
                String phone;
                // 1: edited, 2: added, 3: deleted
                flag = data.getIntExtra("flag", 0);
                // Flags other than 1 to 3 are stored in flag but change nothing.
                if (flag == 1||flag == 2|| flag == 3) {

                    // When the list is empty there is nothing to patch locally, so the whole list
                    // is refetched instead.
                    if(signUpBeanList != null && signUpBeanList.size() > 0) {
                        if (flag == 2) {
                            name = data.getStringExtra("name");
                            phone = data.getStringExtra("phone");
                            SignUpBean bean = new SignUpBean(name, phone);
                            bean.select = true;
                            // The new entry goes to the top and is already selected, and the whole
                            // list is rebound so every separator is recomputed.
                            signUpBeanList.add(0, bean);
                            signUpAdapter.setNewData(signUpBeanList);

                        } else if (flag == 1) {

                            id = data.getIntExtra("id", 0);
                            name = data.getStringExtra("name");
                            phone = data.getStringExtra("phone");

                            // Matches by id and updates the entry in place, rebinding just that
                            // row; the loop stops at the first match.
                            for (SignUpBean bean : signUpBeanList) {
                                if (bean.id == id) {
                                    index = signUpBeanList.indexOf(bean);
                                    bean.userPhone = phone;
                                    bean.userName = name;
                                    signUpAdapter.notifyItemChanged(index);
                                    break;
                                }
                            }
                        } else if (flag == 3) {

                            // A missing id defaults to 0, so it can only match an entry whose id
                            // is 0.
                            id = data.getIntExtra("id", 0);

                            for (SignUpBean bean : signUpBeanList) {
                                if (bean.id == id) {
                                    index = signUpBeanList.indexOf(bean);
                                    break;
                                }
                            }

                            // Nothing is removed when no entry matched. Example: removing index 2
                            // from five entries leaves four, so start is 1 and rows 1 to 3 are
                            // rebound.
                            if (index >= 0) {
                                signUpBeanList.remove(index);
                                signUpAdapter.notifyItemRemoved(index);
                                if (signUpBeanList.size() > 0) {
                                    // Rebinds the row before and the rows after the removed one so
                                    // their first and last separators are recomputed.
                                    int start = Math.max(index - 1, 0);
                                    signUpAdapter.notifyItemRangeChanged(start, signUpBeanList.size() - start);
                                }
                            }

                        }

                    }else{
                        // After the refetch, updateRecyclerData uses the flag stored above.
                        getData();
                    }
                }
            }

        }

    }

    /**
     * Turns the selected history entries into request users with name and phone only; it returns a
     * new list each time.
     */
    private List<SaveInfo2Bean.User> getUser_2() {
        List<SaveInfo2Bean.User> users1 = new ArrayList<>();

        for (SignUpBean bean : signUpBeanList) {
            if (bean.select) {
                SaveInfo2Bean.User user1 = new SaveInfo2Bean.User();
                user1.userName = bean.userName;
                user1.userPhone = bean.userPhone;
                users1.add(user1);
            }
        }
        return users1;
    }

    /**
     * Turns the selected house members into request users that also carry authType; returns an
     * empty list when the member list was never built.
     */
    private List<SaveInfo2Bean.User> getUser2() {
        List<SaveInfo2Bean.User> users1 = new ArrayList<>();
        if (memberList == null) {
            return users1;
        }

        for (HouseDataBean.HouseMember bean : memberList) {

            if (bean.isIs()) {
                SaveInfo2Bean.User user1 = new SaveInfo2Bean.User();
                user1.userName = bean.getMemberName();
                user1.userPhone = bean.getMemberFullPhone();
                user1.authType = bean.getAuthType();
                users1.add(user1);
            }
        }

        return users1;
    }

    /**
     * Builds the enrollment from both lists, checks that someone is selected, posts it as JSON and
     * opens VoteResultActivity on success.
     */
    private void postData() {

        SaveInfo2Bean bean = new SaveInfo2Bean();
        bean.activityCode = actvityCode;
        // getUser_2 returns a fresh list, so adding members to enrollUsers later does not touch
        // signUpBeanList.
        bean.enrollUsers = getUser_2();
        bean.sources = 1;


        // Condition 2 sends only history entries and no house code; the other conditions also send
        // the house code and the selected members.
        if(mCond==2){
            if(getUser_2().size()==0){
                fail("请选择报名人");
                return;
            }
        }else{
            bean.houseCode = mbean.getHouseCode();
            // Members are appended after the history entries, so both kinds of selection go out in
            // one list.
            bean.enrollUsers.addAll(getUser2());
            if(bean.enrollUsers==null || bean.enrollUsers.size()==0){
                fail("请选择报名人");
                return;
            }
        }

        // The whole bean, including activityCode, sources and houseCode, is serialized with Gson
        // as the request body.
        String s = new Gson().toJson(bean);

        String post_saveInfo = ApiUtil.post_saveInfo;

        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(post_saveInfo)
                .headers(HttpUtils.Instance().getHeaders())
                .content(s)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            if (!TextUtils.isEmpty(response)) {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int i = Integer.parseInt(success);
                                // success 0 is an error: an expired token shows the refresh
                                // dialog, and any other error code shows errorMsg.
                                if (i == 0) {

                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if("token_expired".equals(errorCode)){
                                        AlertUtil.showRefreshDialog();
                                    }else{
                                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                        fail(errorMsg);
                                    }

                                }else{
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    // Only success 1 opens the result page, passing the returned
                                    // data as "id" together with the activity code; any other
                                    // non-zero value does nothing.
                                    if (i == 1) {
                                        Intent intent = new Intent(SignUpInfoActivity.this, VoteResultActivity.class);
                                        intent.putExtra("from", 1);
                                        intent.putExtra("id",data);
                                        intent.putExtra("code",actvityCode);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }catch (Exception e){
                            UMCrash.generateCustomLog(e, "UmengException");
                        }

                    }
                });
    }

}
