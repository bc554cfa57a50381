/*
 * Shows a bottom-docked, non-cancelable list of HouseDataBean entries and lets the user pick one.
 * The constructor inflates the view, binds the list to a BaseQuickAdapter and routes item clicks
 * to postCheck. postCheck posts the chosen entry's house code and id as JSON to
 * ApiUtil.post_selecthouse. When the response's success value is 1, the dialog dismisses itself
 * and hands the entry's community name and inside name to the MyCallBack set through
 * setMyCallBack. A token_expired error opens the refresh dialog instead.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAdressDialog extends Dialog {
    private Context mContext;
    private BaseQuickAdapter<HouseDataBean> houseAdapter;
    private List<HouseDataBean> houseList;
    private RecyclerView houseRecycler;
    /**
     * Receives the chosen names. It must be set before any item is clicked, because onResponse
     * calls it without a null check once the server confirms the choice.
     */
    private MyCallBack callback;

    public ChangeAdressDialog(Context context, List<HouseDataBean> houseList) {
        super(context, R.style.BottomDialogStyle);
        View c = LayoutInflater.from(getContext()).inflate(R.layout.view_pay_dialog, null);
        this.mContext = context;
        ImageView iv_close = (ImageView) c.findViewById(R.id.iv_close);
        houseRecycler = (RecyclerView) c.findViewById(R.id.recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        houseRecycler.setLayoutManager(layoutManager);
        this.houseList = houseList;
        houseAdapter = new BaseQuickAdapter<HouseDataBean>(context, R.layout.item_pay_dialog, this.houseList) {
            @Override
            public void convert(BaseViewHolder helper, final HouseDataBean item) {
                // Selected entries use the orange color resource and all others use the grey one,
                // so the highlight follows each bean's isSelect flag rather than the click.
                helper.setText(R.id.item_content, item.getHouseFullName());
                if (item.isSelect()) {
                    helper.setTextColor(R.id.item_content, R.color.color_FF7D41);
                } else {
                    helper.setTextColor(R.id.item_content, R.color.grey_666666);
                }
                // The divider is hidden only on the row whose item is found at the last index.
                // Example: with three entries, only the item at index 2 equals size()-1, so only
                // that row loses its divider.
                if (ChangeAdressDialog.this.houseList.indexOf(item) == ChangeAdressDialog.this.houseList.size() - 1) {
                    helper.setVisibility(R.id.v_line, View.GONE);
                } else {
                    helper.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };
        houseRecycler.setAdapter(houseAdapter);

        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes straight into houseList, so the adapter and the
                // list must stay in the same order.
                postCheck(position);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAdressDialog.this.dismiss();
            }
        });
        // setCancelable(false) blocks back press and outside touch. The dialog can then be closed
        // only by the close icon or by a confirmed selection.
        init();
        setContentView(c);
        setCancelable(false);
    }

    /**
     * Docks the window to the bottom edge at full screen width, with its height following the
     * content. Clearing the decor view's padding lets the content reach the screen edges.
     */
    private void init() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
    }


    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    public interface MyCallBack {
        void callback(String venueName, String houseName);
    }

    /**
     * position is read again inside the response handler, so houseList must still hold that index
     * when the asynchronous response arrives.
     */
    private void postCheck(final int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("houseCode", houseList.get(position).getHouseCode());
            json.put("applyId", houseList.get(position).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is tagged with the application package name, which lets OkHttpUtils cancel
        // it together with other requests under that tag.
        OkHttpUtils
                .postString()
                .tag(mContext.getPackageName())
                .url(ApiUtil.post_selecthouse)
                .content(json.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the dialog stays open for another
                        // try.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored. Any other body must carry a numeric success
                        // field, because Integer.parseInt throws otherwise.
                        if (!TextUtils.isEmpty(response)) {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            // A success of 0 acts only on token_expired. Any other error code, or
                            // any success value other than 0 or 1, leaves the dialog open with no
                            // feedback.
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }
                            } else if (success == 1) {
                                dismiss();
                                callback.callback(houseList.get(position).getCommunityName(), houseList.get(position).getCommunityInsideName());
                            }
                        }
                    }
                });
    }

}
