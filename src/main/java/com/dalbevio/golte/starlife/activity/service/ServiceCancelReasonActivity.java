/*
 * Lets the user pick one reason from a list fetched from the server, with free text allowed for a
 * final "其他原因" row. It then posts an order cancellation, posts a refund request, or just returns
 * the chosen reason to the caller; the "type" extra picks which. listData holds the reasons and
 * their select flags: setFilter keeps at most one selected and getCheck reads it back. Each path
 * that finishes the screen sets RESULT_OK and echoes the caller's "pos" extra.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.CancelReasonBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCancelReasonActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before it runs.
     */
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.recycler_reason)
    RecyclerView recyclerView;
    @BindView(R.id.edittext)
        AppCompatEditText editText;
    /**
     * Order number from the "orderNo" extra. It is sent in both the cancel and the refund request
     * bodies.
     */
    String orderNo;

    /**
     * Also used as the OkHttp tag on the list fetch and on both posts.
     */
    private static final String TAG = "ServiceCancelReasonActivity";
    BaseQuickAdapter<CancelReasonBean> adapter;
    /**
     * Backing list of the adapter. upRecycler replaces it with the fetched list, so click
     * positions and getCheck refer to the server's reasons.
     */
    List<CancelReasonBean> listData;
    int mType;//1.申请退款  2、3.返回所选原因  其他.取消订单
    /**
     * Value of the "status" extra, default 0. It is sent as orderStatus in a refund and echoed in
     * the results of setBack and of a successful refund.
     */
    int mStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        // Binding must come before initView, which sets listeners on the bound views. getData runs
        // last because its callback fills the adapter created in initData.
        ButterKnife.bind(this);
        initView();
        initData();
        getData();
    }

    private void initView() {
        ivback.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvTitle.setText("取消原因");
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing type defaults to 0, which falls into the cancel-order branch of onClick.
        mType = getIntent().getIntExtra("type", 0);
        if(mType==1 || mType==2 || mType==3){
            tvTitle.setText("申请原因");
        }
        mStatus = getIntent().getIntExtra("status", 0);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        listData = new ArrayList<>();
        // The adapter starts on an empty list and stays that way until the fetch returns.
        adapter = new BaseQuickAdapter<CancelReasonBean>(this, R.layout.item_cacel_reason, listData) {
            @Override
            public void convert(BaseViewHolder helper, CancelReasonBean item) {
                helper.setText(R.id.item_content, item.dictName);
                if(item.select){
                    helper.setImage(R.id.iv_select, R.mipmap.icon_select);
                }else {
                    helper.setImage(R.id.iv_select, R.mipmap.icon_unselect);
                }
                // Hides the divider under the last row only. indexOf finds the item's first equal
                // entry in listData.
                if (listData.indexOf(item) == listData.size() - 1) {
                    helper.setVisibility(R.id.v_line, View.GONE);
                } else {
                    helper.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // Toggles the tapped row and clears all others in place, then redraws every row so the
            // icon of the previous selection is reset too.
            setFilter(listData, position);
            adapter.notifyDataSetChanged();
            CancelReasonBean bean = listData.get(position);
            // The text field shows only when the tapped row is last, its name contains "其他原因" and
            // it is now selected. Any other tap hides the field and the keyboard.
            if(position==listData.size()-1 && bean.dictName.contains("其他原因")){
                editText.setVisibility(listData.get(position).select?View.VISIBLE:View.GONE);
                if (listData.get(position).select) {
                    // The keyboard request is posted 100 ms later, so it runs in a later message
                    // than the visibility change above.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(editText, 0);
                        }
                    }, 100);
                } else {
                    // Deselecting the "其他原因" row discards any typed text, so confirm falls back to
                    // the list selection.
                    editText.setText("");
                    close();
                }
            }else {
                // Typed text is cleared whenever another row is tapped, because every confirm path
                // prefers non-empty text over the selected row.
                editText.setText("");
                editText.setVisibility(View.GONE);
                close();
            }

        });
    }

    /**
     * Hides the soft keyboard, using the edit field's window token.
     */
    private void close(){
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns to the caller without a server call. The result always carries type 3, whatever
     * mType was, plus the caller's "pos" (default -1) and mStatus. "reason" is added only when
     * non-empty, so back navigation yields no reason extra.
     */
    private void setBack(String reason) {
        Intent intent = new Intent();
        intent.putExtra("pos", getIntent().getIntExtra("pos",-1));
        intent.putExtra("type", 3);
        intent.putExtra("status",mStatus);
        if (!TextUtils.isEmpty(reason)) {
            intent.putExtra("reason", reason);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is turned into a RESULT_OK with no reason rather than a cancelled result.
        setBack("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setBack("");
                break;
            case R.id.tv_sure:
                // Type 1 posts a refund and type 2 or 3 returns the reason locally. Type 0, or any
                // other value, posts a cancellation.
                if(mType==1){
                    postRefund();
                } else if(mType==2 || mType==3){
                    // Typed text wins over the list. Without text, a selection of exactly "其他原因"
                    // is refused because it needs text, and no selection at all is refused with
                    // the reason_text string. Any other selected name is returned.
                    String reason = editText.getText().toString();

                    if(!TextUtils.isEmpty(reason)){
                        setBack(reason);
                    }else {
                        String dictName = getCheck();
                        if("其他原因".equals(dictName)){
                            fail("请输入取消原因");
                        }else if (!TextUtils.isEmpty(dictName) || !TextUtils.isEmpty(reason)) {
                            setBack(dictName);
                        }  else {
                            fail(getString(R.string.reason_text));
                        }
                    }
                }else {
                    postCancleData();
                }
                break;
        }

    }

    /**
     * Fetches the reason list once, on create. A network error is only logged and leaves the list
     * empty.
     */
    private void getData() {
        OkHttpUtils.get().tag(TAG).url(ApiUtil.get_servicereason_list).
                headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                String ss = e.getMessage();
                Log.d("", "e:" + ss);
            }

            @Override
            public void onResponse(String response, int i) {
                if(!TextUtils.isEmpty(response)){
                    try{
                        // parseInt throws if the success value is not an integer. The catch below
                        // reports that to UMCrash and leaves the list unchanged.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if(success==0){
                            String msg = JsonUtils.getFieldValue(response, "errorCode");
                            // An expired token opens the refresh dialog instead of showing the
                            // server's message.
                            if ("token_expired".equals(msg)) {
                                AlertUtil.showRefreshDialog();
                            } else {
                                String message = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(message);
                            }
                        } else {
                            // Any success value other than 0 is treated as success here, and the
                            // reasons are read from data.orderCancelReasonResponse.
                            String dataObj = JsonUtils.getFieldValue(response, "data");
                            if(!TextUtils.isEmpty(dataObj)){
                                String cancleStr = JsonUtils.getFieldValue(dataObj, "orderCancelReasonResponse");
                                Type type = new TypeToken<List<CancelReasonBean>>() {
                                }.getType();
                                List<CancelReasonBean> list = JsonUtils.parseJsonToList(cancleStr, type);
                                upRecycler(list);
                            }
                        }
                    }catch (Exception e){
                        UMCrash.generateCustomLog(e,"UmengException");
                    }

                }
            }
        });
    }

    private void upRecycler(List<CancelReasonBean> list) {
        // Selection flags from the server are cleared, so the screen opens with nothing chosen.
        listData = setFilter(list, -1);
        adapter.setNewData(listData);
    }

    /**
     * With pos -1, every flag is cleared. Otherwise the row at pos is toggled and all others are
     * cleared, so at most one stays selected. Example: with rows 0 to 2 and row 1 selected, pos 1
     * leaves none selected and pos 2 leaves only row 2. The list is changed in place and also
     * returned.
     */
    private List<CancelReasonBean> setFilter( List<CancelReasonBean> list, int pos){
        for(CancelReasonBean bean: list){
            if (pos==-1){
                bean.select = false;
                continue;
            }
            if(list.indexOf(bean)==pos){
                bean.select = !bean.select;
            }else {
                bean.select = false;
            }
        }
        return list;
    }

    /**
     * Returns the name of the first selected row, or an empty string when nothing is selected.
     */
    private String getCheck(){
        String dicName = "";
        for(CancelReasonBean bean: listData){
            if(bean.select){
                dicName = bean.dictName;
                break;
            }
        }
        return dicName;
    }

    /**
     * Builds the body {orderNo, cancelReason} using the same text-over-selection rule as onClick.
     * It returns early with a message when no usable reason exists, and otherwise posts the body
     * as JSON.
     */
    private void postCancleData() {
        JSONObject json = new JSONObject();
            try {
                json.put("orderNo", orderNo);
                String reason = editText.getText().toString();
                if(!TextUtils.isEmpty(reason)){
                    json.put("cancelReason", reason);
                } else {
                    String dictName = getCheck();
                    if("其他原因".equals(dictName)){
                        fail("请输入取消原因");
                        return;
                    }
                    if(!TextUtils.isEmpty(dictName)){
                        json.put("cancelReason", dictName);
                    }else if(TextUtils.isEmpty(reason)){
                        fail(getString(R.string.reason_text));
                        return;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        // Reached only when the checks above did not return. The body is posted as UTF-8 JSON with
        // the shared headers.
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_service_reason).headers(HttpUtils.Instance().getHeaders())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        String ss = e.getMessage();
                        Log.d("", "e:" + ss);
                        // Unlike the list fetch, a failed post is passed to fail, and the screen
                        // stays open.
                        fail("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if(!TextUtils.isEmpty(response)){
                            try{
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if(success==0){
                                    String msg = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(msg)) {
                                        AlertUtil.showRefreshDialog();
                                    } else {
                                        String message = JsonUtils.getFieldValue(response, "errorMsg");
                                        fail(message);
                                    }
                                }else if(success==1){
                                    fail("取消成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("pos",getIntent().getIntExtra("pos",-1));
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }catch (Exception e){
                                UMCrash.generateCustomLog(e,"UmengException");
                            }

                        }
                    }
                });
    }

    /**
     * Uses the same reason rules as postCancleData, but the body also carries orderStatus and goes
     * to the refund endpoint.
     */
    private void postRefund() {
        JSONObject json = new JSONObject();
        try {
            json.put("orderNo", orderNo);
            json.put("orderStatus", mStatus);
            String reason = editText.getText().toString();
            if(!TextUtils.isEmpty(reason)){
                json.put("cancelReason", reason);
            } else {
                String dictName = getCheck();
                if("其他原因".equals(dictName)){
                    fail("请输入取消原因");
                    return;
                }
                if(!TextUtils.isEmpty(dictName)){
                    json.put("cancelReason", dictName);
                }else if(TextUtils.isEmpty(reason)){
                    fail(getString(R.string.reason_text));
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_refund).headers(HttpUtils.Instance().getHeaders())
                .content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        String ss = e.getMessage();
                        Log.d("", "e:" + ss);
                        fail("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        if(!TextUtils.isEmpty(response)){
                            try{
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                // There is no token_expired check here: every failure passes
                                // errorMsg to fail.
                                if(success==0){
                                    String message = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(message);
                                }else if(success==1){
                                    fail("申请退款成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("pos", getIntent().getIntExtra("pos",-1));
                                    intent.putExtra("type", 1);
                                    intent.putExtra("status",mStatus);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }catch (Exception e){
                                UMCrash.generateCustomLog(e,"UmengException");
                                Log.d("","");
                            }

                        }
                    }
                });
    }


}
