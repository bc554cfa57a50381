/*
 * Screen where the user picks an area range and then a house type, posts that choice as a chat
 * bubble, and saves the codes before moving on. onCreate builds three lists (chat, area grid, type
 * grid), then fetches the opening text and the area list. Picking an area rebuilds the type list
 * from that area's nested types, and the send button reads the selected pair back. Tapping the
 * tag-2 reply that follows a send either posts the pair or, when codes are already stored, goes
 * straight to LoadingActivity. A RESULT_OK from LoadingActivity is passed back to this activity's
 * caller.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.IMBean;
import com.dalbevio.golte.starlife.util.entry.IMTypeBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class BulterIMActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag attached to each of the three network requests made here.
     */
    private static final String TAG = "BulterIMActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView recyclerViewIM;
    @BindView(R.id.fl_sennd)
    FrameLayout flSend;
    @BindView(R.id.recycler_square)
    RecyclerView recyclerViewSquare;
    @BindView(R.id.recycler_apartment)
    RecyclerView recyclerViewApart;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Opening text from getContent; it is shown in the first left bubble, whose tag 1 also shows
     * tipsone beneath it.
     */
    String msg = "";
    String tipsone = "选择以后可以做什么？";
    /**
     * Reply text from the server field "lastOpywriting", used for every tag-2 reply; it stays ""
     * until getContent succeeds.
     */
    String tipstwo = "";
    String immsg = "";
    /**
     * Avatar address for left bubbles; it stays null until getContent runs, and the server may
     * send the literal string "null".
     */
    String iconUrl;

    /**
     * Each adapter is built over its matching list, and the code changes those lists in place and
     * then notifies the adapter.
     */
    BaseQuickAdapter<IMBean> adapterIM;
    List<IMBean> listIM;
    BaseQuickAdapter<IMTypeBean> adapterSquare;
    List<IMTypeBean> listSquare;
    BaseQuickAdapter<IMTypeBean.Type> adapterApart;
    List<IMTypeBean.Type> listApart;

    /**
     * The user bubble just before the tapped tag-2 reply; postSave reads its codes and names.
     */
    IMBean lastBean;

    /**
     * initView must run before both requests, because their callbacks write to lists and adapters
     * that initView creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulter);
        ButterKnife.bind(this);
        initView();
        getContent();
        getArea();
    }


    private void initView() {
        tvTitle.setText(getString(R.string.title_butler_2));
        flSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewIM.setLayoutManager(layoutManager);
        listIM = new ArrayList<>();
        // Tag 1 marks the opening bubble and tag 2 marks a reply that can be tapped; the side flag
        // picks text colour, avatar side and background.
        adapterIM = new BaseQuickAdapter<IMBean>(this, R.layout.item_im, listIM) {
            @Override
            public void convert(BaseViewHolder helper, IMBean item) {
                if (item.getTag() == 1) {
                    helper.setVisibility(R.id.tv_tips, View.VISIBLE);
                    helper.setText(R.id.tv_tips, tipsone);
                } else {
                    helper.setVisibility(R.id.tv_tips, View.GONE);
                }
                if (item.getTag() == 2) {
                    helper.setVisibility(R.id.tv_look, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.tv_look, View.GONE);
                }
                if (item.isIsleft()) {
                    helper.setTextColor(R.id.tv_msg, R.color.text_222222);
                } else {
                    helper.setTextColor(R.id.tv_msg, R.color.white);
                }
                helper.setVisibility(R.id.iv_left, item.isIsleft() ? View.VISIBLE : View.GONE);
                helper.setVisibility(R.id.iv_right, item.isIsleft() ? View.GONE : View.VISIBLE);
                if (item.isIsleft()) {
                    // Falls back to the local avatar when the address is empty or is the text
                    // "null"; the resource id is passed as a string.
                    if (!TextUtils.isEmpty(iconUrl) && !TextUtils.equals(iconUrl, "null")) {
                        helper.setImageServiceUrl(R.id.iv_left, iconUrl, 0);
                    } else {
                        helper.setImageUrl(R.id.iv_left, R.mipmap.home_my_avatar+"");
                    }
                }
                helper.setText(R.id.tv_msg, item.getContent());
                // Bubble width is 60% of the screen width, so a 1080 px screen gives (int) 648.0 =
                // 648 px.
                helper.setWidthHeight(R.id.ll_content, (int) (Tools.getScreenWidth(mContext) * 0.6));
                helper.setBackgroundDrable(R.id.ll_content, getDrawable(item.isIsleft() ? R.drawable.bg_left : R.drawable.bg_right));
            }
        };
        recyclerViewIM.setAdapter(adapterIM);
        // Only tags 1 and 2 react; user bubbles and other tags do nothing when tapped.
        adapterIM.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()) {
                }
                IMBean bean = listIM.get(position);
                if (bean.getTag() == 2) {
                    String token = SharedPreferencesUtil.getString(BulterIMActivity.this,
                            "token");
                    if (TextUtils.isEmpty(token)) {
                        showLoginDialog();
                        return;
                    } else {
                        // A tag-2 reply is added by onClick 500 ms after a user bubble, so
                        // position - 1 points at the selection bubble whose codes are to be saved.
                        lastBean = listIM.get(position - 1);
                        String houseareacode = SharedPreferencesUtil.getString(BulterIMActivity.this,
                                "houseareacode");
                        String housetypecode = SharedPreferencesUtil.getString(BulterIMActivity.this,
                                "housetypecode");
                        // When both codes were stored by an earlier successful postSave, nothing
                        // is posted and LoadingActivity opens with the same request code 1001 that
                        // onActivityResult waits for.
                        if (!TextUtils.isEmpty(houseareacode) && !TextUtils.isEmpty(housetypecode)) {
                            Intent intent = new Intent(BulterIMActivity.this, LoadingActivity.class);
                            startActivityForResult(intent, 1001);
                            return;
                        }
                        postSave();
                    }
                } else if (bean.getTag() == 1) {
                    // The opening bubble links to a fixed web page.
                    Intent webIntent = new Intent(BulterIMActivity.this, WebViewActivity.class);
                    webIntent.putExtra("weburl", "https://m.app.example/protocol/newHousekeeper.html");
                    startActivity(webIntent);
                }
            }
        });
        // Three columns, with 5 dp of spacing on two sides of each item.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerViewSquare.setLayoutManager(manager);
        recyclerViewSquare.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 5), 0, DisplayUtil.dip2px(this, 5)));
        listSquare = new ArrayList<>();
        adapterSquare = new BaseQuickAdapter<IMTypeBean>(this, R.layout.item_im_tag, listSquare) {
            @Override
            public void convert(BaseViewHolder helper, IMTypeBean item) {
                helper.setText(R.id.item_content, item.getAreaScopeName());
                helper.setTextColor(R.id.item_content, item.isSelect() ? R.color.color_FF7D41 : R.color.text_222222);
                helper.setBackgroundDrable(R.id.item_content, getDrawable(item.isSelect() ? R.drawable.shape_select_corners_3_stroke : R.drawable.shape_im_corners_3_stroke));
            }
        };
        recyclerViewSquare.setAdapter(adapterSquare);
        adapterSquare.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing an area replaces the type list, so both adapters need refreshing.
                selectData(position, 0);
                adapterSquare.notifyDataSetChanged();
                adapterApart.notifyDataSetChanged();
            }
        });

        GridLayoutManager manager1 = new GridLayoutManager(this, 3);
        recyclerViewApart.setLayoutManager(manager1);
        recyclerViewApart.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 5), 0, DisplayUtil.dip2px(this, 5)));
        listApart = new ArrayList<>();
        adapterApart = new BaseQuickAdapter<IMTypeBean.Type>(this, R.layout.item_im_tag, listApart) {
            @Override
            public void convert(BaseViewHolder helper, IMTypeBean.Type item) {
                helper.setText(R.id.item_content, item.house);
                helper.setTextColor(R.id.item_content, item.select ? R.color.color_FF7D41 : R.color.text_222222);
                helper.setBackgroundDrable(R.id.item_content, getDrawable(item.select ? R.drawable.shape_select_corners_3_stroke : R.drawable.shape_im_corners_3_stroke));
            }
        };
        recyclerViewApart.setAdapter(adapterApart);
        adapterApart.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type choice only changes flags in listApart, so only its adapter is refreshed.
                selectData(position, 1);
                adapterApart.notifyDataSetChanged();
            }
        });
    }


    /**
     * The positive button opens OneKeyLoginActivity, and the negative button only closes the
     * dialog.
     */
    private void showLoginDialog(){
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.please_login_tv))
                .setMsg_(this.getResources().getString(R.string.notice_content))
                .setPositiveButton(getString(R.string.please_login_tv_sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(BulterIMActivity.this, OneKeyLoginActivity.class));
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Loads the opening text, the reply text and the avatar, then adds the single opening bubble.
     * Failures only reach the log.
     */
    private void getContent() {
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(ApiUtil.get_im_content)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)){
                            try {
                                // "success" must parse as an int: 0 shows errorMsg through fail, 1
                                // reads data, and any other number is ignored. A non-numeric value
                                // throws and ends in the catch below.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String error = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(error);
                                    return;
                                }
                                if (success == 1){
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)){
                                        msg = JsonUtils.getFieldValue(data, "firstCopywriting");
                                        tipstwo = JsonUtils.getFieldValue(data, "lastOpywriting");
                                        iconUrl = JsonUtils.getFieldValue(data, "userAvatar");
                                        // Left side with tag 1, so convert shows tipsone under it
                                        // and a tap opens the web page.
                                        IMBean leftBean = new IMBean();
                                        leftBean.setContent(msg);
                                        leftBean.setTag(1);
                                        leftBean.setIsleft(true);
                                        listIM.add(leftBean);
                                        adapterIM.setNewData(listIM);
                                    }
                                }
                            }catch (Exception e){
                                // Parse or list errors are reported to UMCrash and not shown to
                                // the user.
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }


    /**
     * Loads the area ranges, each carrying its own house types in sysHouseTypeMappingVos, and
     * fills both grids through updateRecycler.
     */
    private void getArea() {
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(ApiUtil.get_areatype_list)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int result = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (result == 0) {
                                    String error = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(error);
                                    return;
                                }
                                if (result == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        // A null result leaves both grids as they were.
                                        List<IMTypeBean> bean = JsonUtils.parseJsonToList(data,
                                                new TypeToken<List<IMTypeBean>>() {
                                                }.getType());
                                        if (bean != null) {
                                            updateRecycler(bean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }

    /**
     * Both lists are cleared before refilling, so a second load replaces the entries and does not
     * add to them.
     */
    private void updateRecycler(List<IMTypeBean> bean) {
        listSquare.clear();
        listApart.clear();
        setList(bean);
        adapterSquare.setNewData(listSquare);
        adapterApart.setNewData(listApart);
    }

    /**
     * Resets every selection flag, then selects the first area and shows its types with none
     * chosen. For three areas, area 0 ends up selected and listApart holds area 0's types.
     */
    private void setList(List<IMTypeBean> bean) {
        for (IMTypeBean b : bean) {
            b.setSelect(false);
            listSquare.add(b);
        }
        // An empty server list throws IndexOutOfBoundsException here, which getArea's catch
        // absorbs, leaving both lists cleared and the adapters not notified.
        listSquare.get(0).setSelect(true);
        for (IMTypeBean.Type type : listSquare.get(0).sysHouseTypeMappingVos) {
            type.select = false;
            listApart.add(type);
        }
    }


    /**
     * i == 0 handles an area tap and i == 1 a type tap; other values change nothing.
     */
    private void selectData(int position, int i) {
        if (i == 0) {
            for (IMTypeBean bean : listSquare) {
                // indexOf finds the first element equal to bean, so exactly the tapped index is
                // marked when the elements are distinct. Tapping 2 of 4 areas sets true on index 2
                // and false on 0, 1 and 3.
                if (listSquare.indexOf(bean) == position) {
                    bean.setSelect(true);
                } else {
                    bean.setSelect(false);
                }
            }
            // A new area clears the type selection: its types are all unselected, so send reports
            // im_text_ until a type is tapped.
            listApart.clear();
            for (IMTypeBean.Type type : listSquare.get(position).sysHouseTypeMappingVos) {
                type.select = false;
                listApart.add(type);
            }
        } else if (i == 1) {
            // Single choice: the tapped type becomes true and all others become false.
            for (IMTypeBean.Type type : listApart) {
                if (listApart.indexOf(type) == position) {
                    type.select = true;
                } else {
                    type.select = false;
                }
            }
        }
    }

    /**
     * i 0 面积列表，其他 户型列表
     * type 0 选中项名称，type 1 选中项编码
     */
    private String getSelectContent(int i, int type) {

        // Returns the first selected entry's name or code, or "" when nothing is selected; onClick
        // treats "" as no choice made.
        String result = "";

        if (i == 0) {
            for (IMTypeBean bean : listSquare) {
                if (bean.isSelect()) {
                    if (type == 0) {
                        result = bean.getAreaScopeName();
                    } else {
                        result = bean.getAreaScopeCode();
                    }
                    return result;
                }
            }
        } else {
            for (IMTypeBean.Type type1 : listApart) {
                if (type1.select) {
                    if (type == 0) {
                        result = type1.house;
                    } else {
                        result = type1.areaHouseCode;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Posts the codes of lastBean as JSON. On success it opens LoadingActivity and stores the
     * names, the codes and housecodeflag, and the stored codes let later reply taps skip this
     * post.
     */
    private void postSave() {

        JSONObject object = new JSONObject();
        try {
            // put only throws JSONException for invalid values; if it does, the partly filled
            // object is still sent.
            object.put("areaHouseCode", lastBean.getTypeCode());
            object.put("areaScopeCode", lastBean.getSquareCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(ApiUtil.post_save_housearea)
                .headers(HttpUtils.Instance().getHeaders())
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)){
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String failmsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(failmsg);
                                    return;
                                }
                                if (success == 1){
                                    // LoadingActivity is started before the values are stored; the
                                    // stores still complete, because starting an activity does not
                                    // interrupt this callback.
                                    Intent intent = new Intent(BulterIMActivity.this, LoadingActivity.class);
                                    startActivityForResult(intent, 1001);
                                    SharedPreferencesUtil.setString(BulterIMActivity.this,
                                            "housearea", lastBean.getSquare());
                                    SharedPreferencesUtil.setString(BulterIMActivity.this,
                                            "housetype", lastBean.getType());
                                    SharedPreferencesUtil.setString(BulterIMActivity.this,
                                            "houseareacode", lastBean.getSquareCode());
                                    SharedPreferencesUtil.setString(BulterIMActivity.this,
                                            "housetypecode", lastBean.getTypeCode());
                                    SharedPreferencesUtil.setBoolean(BulterIMActivity.this,
                                            "housecodeflag", true);
                                }
                            }catch (Exception e){
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }

                        }
                    }
                });
    }

    /**
     * Back closes the screen. Send checks the area first and then the type, so when both are
     * missing only the area message appears.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_sennd:
                String mSquare = getSelectContent(0, 0);
                if (TextUtils.isEmpty(mSquare)) {
                    fail(getString(R.string.tv_area));
                    return;
                }
                String mType = getSelectContent(1, 0);
                if (TextUtils.isEmpty(mType)) {
                    fail(getString(R.string.im_text_));
                    return;
                }

                // The string resource takes the area name and the type name as its two format
                // arguments.
                String content = getString(R.string.content, mSquare, mType);

                IMBean bean = new IMBean();
                bean.setIsleft(false);
                bean.setContent(content);
                bean.setSquare(mSquare);
                bean.setType(mType);
                // Codes are stored on the bubble so a later tap on the reply beneath it can save
                // this exact pair.
                bean.setSquareCode(getSelectContent(0, 1));
                bean.setTypeCode(getSelectContent(1, 1));
                listIM.add(bean);
                int position = listIM.size() - 1;
                adapterIM.notifyItemInserted(position);
                // 延迟添加回复消息，然后滚动到底部
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reply goes on the left with tag 2, carrying the server text tipstwo,
                        // so it shows the tv_look view and can be tapped.
                        IMBean rightBean = new IMBean();
                        rightBean.setIsleft(true);
                        rightBean.setTag(2);
                        rightBean.setContent(tipstwo);
                        listIM.add(rightBean);
                        int position = listIM.size() - 1;
                        adapterIM.notifyItemInserted(position);
                        smooto();
                    }
                }, 500);


                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the outer scroll view so the newest bubble is visible, about 100 ms after the reply
     * is inserted.
     */
    private void smooto() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a chat list 1800 px tall in a 1200 px scroll view gives 600, so the
                // view scrolls to 600 plus 44 dp in pixels. When the list fits, nothing scrolls.
                int height = recyclerViewIM.getMeasuredHeight();
                int distance = height - scrollView.getHeight();
                if (distance > 0) {
                    scrollView.smoothScrollTo(0, distance + DisplayUtil.dip2px(44.0F));
                }
            }
        }, 100);

    }


    /**
     * Only RESULT_OK for request 1001 passes data back and closes this screen; any other result
     * keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1001:
                        setResult(RESULT_OK, data);
                        finish();
                        break;
                }
                break;
        }
    }
}
