/*
 * Builds a home-page section with a tag text, a Banner and a grid RecyclerView below it, with the
 * column count taken from the constructor. Construction inflates the layout and fixes the grid's
 * columns and spacing. Callers get the list and the banner through getters to bind them; getBanner
 * and getRecyclerView show their view, while setBanner and setNoData hide them.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;

import java.util.List;

public class HotCommodityViewLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;
    private int span;
    private Banner mBanner;
    private View mView;
    TextView tvTag;
    private List<HomeBannerBean.HomeBanner> mListBanner;

    public HotCommodityViewLayout(Context context, int span) {
        super(context);
        this.mContext = context;
        this.span = span;
        initView(context);
    }

    public HotCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // XML inflation gets a single-column grid.
        this.span = 1;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        // With a non-null root, inflate attaches the layout to that root and returns the root, so
        // mView is this layout itself, not the inflated child.
        mView = layoutInflater.inflate(R.layout.layout_hot_commodity, this);
        mBanner = findViewById(R.id.hot_banner);
        tvTag = findViewById(R.id.tv_tag);
        recyclerView = findViewById(R.id.recycler_commodity);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The same spacing applies whatever the column count.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext,4),0, DisplayUtil.dip2px(mContext,4));
        recyclerView.addItemDecoration(spacesItemDecoration);
    }

    /**
     * Fetching the list also shows it, reversing setNoData for the list.
     */
    public RecyclerView getRecyclerView() {
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    public TextView getTvTag() {
        return tvTag;
    }

    /**
     * The tag text stays visible.
     */
    public void setNoData() {
        recyclerView.setVisibility(GONE);
        mBanner.setVisibility(GONE);
    }

    /**
     * Fetching the banner also shows it; setBanner hides it again.
     */
    public Banner getBanner() {
        mBanner.setVisibility(VISIBLE);
        return mBanner;
    }

    public void setBanner() {
        mBanner.setVisibility(GONE);
    }

    /**
     * Returns this layout, as explained where mView is assigned.
     */
    public View getView() {
        return mView;
    }

    /**
     * Overloads View.setOnClickListener by parameter type and only stores the listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }

}
