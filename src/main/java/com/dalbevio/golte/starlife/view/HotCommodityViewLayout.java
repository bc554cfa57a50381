/*
 * Builds a home-page section that inflates a banner above a grid list and hands both to the caller
 * to fill. The constructor fixes the column count before initView runs, because initView builds
 * the GridLayoutManager from span; changing span later would not touch the grid. Which parts show
 * depends on the last call made: getRecyclerView and getBanner each make their view visible as
 * they return it, setNoData hides both, and setBanner hides only the banner. So after setNoData,
 * asking for either part shows it again.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;

import java.util.List;

public class HotCommodityViewLayout extends LinearLayout {
    private Context mContext;
    private View mView;
    private OnViewClickListener mClickListener;
    private int span; //网格状布局的横向个数
    private List<HomeBannerBean.HomeBanner> mListBanner;
    private RecyclerView recyclerView;
    private Banner mBanner;

    public HotCommodityViewLayout(Context context, int span) {
        super(context);
        mContext = context;
        // Must be assigned before initView, which reads span when it creates the grid manager.
        this.span = span;
        initView(context);
    }

    public HotCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // No span is given here; the grid manager needs at least one column.
        this.span = 1;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's children attach directly to this
        // LinearLayout and mView ends up referring to this view itself.
        mView = inflater.inflate(R.layout.layout_hot_commodity, this);
        mBanner = findViewById(R.id.hot_banner);
        recyclerView = findViewById(R.id.recycler_commodity);
        GridLayoutManager manager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(manager);
        // Spacing is added once here: 4dp, converted to pixels by DisplayUtil.dip2px, in the
        // second and fourth slots and zero in the other two.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 4), 0, DisplayUtil.dip2px(mContext, 4)));

    }

    /**
     * 获取recycleview
     */
    public RecyclerView getRecyclerView(){
        // Showing the list here lets a caller that has data undo an earlier setNoData just by
        // asking for the list.
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    /**
     * 无数据时隐藏列表和banner
     */
    public void setNoData(){
        recyclerView.setVisibility(GONE);
        mBanner.setVisibility(GONE);
    }

    /**
     * 获取Banner
     */
    public Banner getBanner(){
        mBanner.setVisibility(VISIBLE);
        return mBanner;
    }

    /**
     * 不显示banner
     */
    public void setBanner(){
        mBanner.setVisibility(GONE);
    }

    public View getView(){
        return mView;
    }

    /**
     * Overload taking this class's own callback type; it only stores the listener and leaves
     * View's own click listener unchanged.
     */
    public void setOnClickListener(HotCommodityViewLayout.OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
