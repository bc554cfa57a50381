/*
 * Builds a compound view with a title, a subtitle and a two-column grid of service goods. setData
 * sets both texts and refills the list that backs the adapter. Each cell shows a price with an
 * enlarged number, a title, a rounded image and an optional tag. Tapping a cell opens
 * SingleDetailActivity with that item's goods code. mList is shared by the adapter and the click
 * handler, so a clicked position indexes the same items the grid shows.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.SingleDetailActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.DoorServiceBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceSingleViewLayout extends LinearLayout {

    /**
     * Set by each constructor before initView runs, because initView reads it for the layout
     * manager, the dp conversions and the adapter.
     */
    private Context mContext;

    TextView tvContent;
    TextView tvSubContent;
    private RecyclerView recyclerView;
    BaseQuickAdapter<DoorServiceBean.GoodsOptinalBean> adapter;
    /**
     * The same list instance is handed to the adapter, so setData and test clear and refill it in
     * place rather than replacing the reference.
     */
    List<DoorServiceBean.GoodsOptinalBean> mList;

    public interface OnViewClickListener{
        void onViewClick();
    }

    private OnViewClickListener mClickListener;

    public ServiceSingleViewLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public ServiceSingleViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_single_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        tvContent = (TextView) findViewById(R.id.tv_title);
        tvSubContent = (TextView) findViewById(R.id.tv_sub_title);

        // Two cells per row.
        GridLayoutManager manager = new GridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(manager);
        // Spacings are given in dp and converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 3),
                DisplayUtil.dip2px(mContext,13),DisplayUtil.dip2px(mContext,5)));
        mList = new ArrayList<>();
        adapter =new BaseQuickAdapter<DoorServiceBean.GoodsOptinalBean>(mContext, R.layout.item_single_view,mList) {
            @Override
            public void convert(BaseViewHolder helper, DoorServiceBean.GoodsOptinalBean item) {
                String value = "¥" + item.businessAreaPrice + "/" +item.unit;
                SpannableStringBuilder ssb = new SpannableStringBuilder(value);
                // Example: price 120 and unit "个" give "¥120/个", so s1 is 4 and the span covers
                // indexes 1 to 3, the digits "120". indexOf finds the first slash, which is the
                // appended one unless the price text holds a slash itself.
                int s1 = value.indexOf("/");
                // The second argument makes 16 a dp size rather than pixels.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(16,true);
                // enlarge the price part between the currency sign and the unit
                ssb.setSpan(span, 1, s1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) helper.getView(R.id.tv_sub_content)).setText(ssb);
                helper.setText(R.id.tv_content,item.goodsTitle);
                helper.setImageServiceUrlRound(R.id.iv_bg, item.attachUrl, DisplayUtil.dip2px(4.0F));
                // Both branches set visibility because holders are recycled, so a reused cell
                // would otherwise keep the previous item's tag. A null or empty tag hides it.
                if(!TextUtils.isEmpty(item.goodsTag)){
                    helper.setVisibility(R.id.tv_tag, View.VISIBLE);
                    helper.setText(R.id.tv_tag,item.goodsTag);
                }else {
                    helper.setVisibility(R.id.tv_tag, View.GONE);
                }

            }
        };
        recyclerView.setAdapter(adapter);
        // position indexes mList. The detail screen receives "from" as 0 and the item's goodsCode
        // as "code".
        adapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext,SingleDetailActivity.class);
            intent.putExtra("from",0);
            intent.putExtra("code", mList.get(position).goodsCode);
            mContext.startActivity(intent);
        });
    }

    /**
     * Maps a type code "1" to "6" to a unit suffix. Null returns the "1" suffix.
     */
    private String getUnit(String type) {
        String result = "/平米";
        if (type == null) {
            return result;
        }
        switch (type){
            // default is placed before case "1" and falls through to it, so an unknown code also
            // gets the "1" suffix.
            default:
            case "1":
                result = "/平米";
                break;
            case "2":
                result = "/个起";
                break;
            case "3":
                result = "/台起";
                break;
            case "4":
                result = "/套起";
                break;
            case "5":
                result = "/扇起";
                break;
            case "6":
                result = "/个起";
                break;
        }
        return result;
    }

    /**
     * Replaces the content with one bean that has only attachUrl set.
     */
    public void test() {
        DoorServiceBean.GoodsOptinalBean bean = new DoorServiceBean.GoodsOptinalBean();
        bean.attachUrl = "2131558444";
        mList.clear();
        mList.add(bean);
        adapter.setNewData(mList);

    }

    /**
     * list must not be null, since addAll reads it. Clearing first makes each call replace the
     * shown items instead of appending to them.
     */
    public void setData(List<DoorServiceBean.GoodsOptinalBean> list, String title, String subTitle){
        tvContent.setText(title);
        tvSubContent.setText(subTitle);
        mList.clear();
        mList.addAll(list);
        adapter.setNewData(mList);
    }

    /**
     * Also makes the grid visible as a side effect of fetching it.
     */
    public RecyclerView getRecyclerView() {
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    /**
     * Takes OnViewClickListener rather than View.OnClickListener, so it overloads View's
     * setOnClickListener instead of overriding it.
     */
    public void setOnClickListener(OnViewClickListener listener){
        mClickListener = listener;
    }
}
