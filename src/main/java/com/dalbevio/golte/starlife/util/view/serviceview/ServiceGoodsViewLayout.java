/*
 * Section view that shows a title and a grid of service goods; tapping an item opens
 * ServiceDetailActivity with that item's goodsId. The constructors inflate layout_goods_service,
 * find the tag and recycler, and set up a grid layout and spacing decoration, but no adapter. The
 * grid stays empty until setGoodsData supplies a ServiceTwo, then builds a fresh adapter over its
 * pltfmGoodsList and attaches the click handler.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.ServiceDetailActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.AllServiceBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceGoodsViewLayout extends LinearLayout {

    private Context mContext;
    private int span;
    private View mView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<AllServiceBean.ServiceTwo.ServiceGoodsList> adapter;
    private List<AllServiceBean.ServiceTwo.ServiceGoodsList> mList;
    private OnViewClickListener mClickListener;
    private TextView TvTag;

    public ServiceGoodsViewLayout(Context context) {
        super(context);
        mContext = context;
        // Both constructors fix span at 1 before initView reads it, so the grid has a single
        // column.
        this.span = 1;

        initView(mContext);
    }

    public ServiceGoodsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.span = 1;
        initView(mContext);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.layout_goods_service,
                this);
        TvTag = (TextView) findViewById(R.id.tv_tag);
        recyclerView = findViewById(R.id.recycler_view);
        mList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The decoration is added once here rather than in setGoodsData, because every
        // addItemDecoration call appends another decoration to the RecyclerView.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext, 5),
                DisplayUtil.dip2px(mContext, 10),
                DisplayUtil.dip2px(mContext, 5),
                DisplayUtil.dip2px(mContext, 10)));

    }

    public RecyclerView getRecyclerView() {
        // Getting the recycler also makes it visible, a side effect callers should expect.
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    public void setGoodsData(AllServiceBean.ServiceTwo data) {
        TvTag.setText(data.title);
        // mList now refers to the bean's own list rather than a copy, so the click handler's
        // positions match the adapter built on it, and changes to that list elsewhere show up here
        // too.
        mList = data.pltfmGoodsList;
        // Each call replaces the adapter and its click listener; the previous adapter is simply
        // dropped.
        adapter = new BaseQuickAdapter<AllServiceBean.ServiceTwo.ServiceGoodsList>(
                mContext, R.layout.item_all_service, mList) {
            @Override
            public void convert(BaseViewHolder holder, AllServiceBean.ServiceTwo.ServiceGoodsList item) {
                holder.setText(R.id.tv_name, item.title);
                holder.setImageServiceUrl(R.id.item_icon, item.attachUrl, 0);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ServiceDetailActivity.class);
                intent.putExtra("id", mList.get(position).goodsId);
                mContext.startActivity(intent);
            }
        });
    }

    public View getView() {
        return mView;
    }

    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
