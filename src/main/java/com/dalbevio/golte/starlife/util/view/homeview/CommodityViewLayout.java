/*
 * Builds a home-page section with a heading row (tag, subtitle and a "more" text) above a grid
 * RecyclerView whose column count comes from the constructor. Construction inflates the layout and
 * configures the grid once, so the column count and item spacing stay fixed for the life of the
 * view. Callers get the list through getRecyclerView to attach an adapter, fill and show the
 * heading from a HomeDetailBean through setTextViewShow, and collapse the section with setNoData
 * when there is nothing to show.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.HomeDetailBean;

public class CommodityViewLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;
    private TextView tvTag;
    private TextView tvSubTag;
    private TextView tvMore;
    private RelativeLayout lltop;
    /**
     * Grid column count, read only in initView, so changing it after construction has no effect on
     * the grid.
     */
    private int span;

    public CommodityViewLayout(Context context, int span) {
        super(context);
        this.mContext = context;
        this.span = span;
        initView(context);
    }

    public CommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Inflation from XML always gets a single-column grid.
        this.span = 1;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_commodity, this);
        recyclerView = findViewById(R.id.recycler_commodity);
        tvTag = findViewById(R.id.tv_tag);
        tvSubTag = findViewById(R.id.tv_sub_tag);
        lltop = findViewById(R.id.re_top);
        tvMore = findViewById(R.id.tv_more);
        // Draws the tag in synthetic bold through its Paint rather than switching to a bold
        // typeface.
        tvTag.getPaint().setFakeBoldText(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Only 1 or 2 columns get item spacing; any other count, for example 3, gets a grid with
        // no decoration at all.
        if (span == 2) {
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext, 5));
            recyclerView.addItemDecoration(spacesItemDecoration);
        } else if (span == 1) {
            SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 11), DisplayUtil.dip2px(mContext, 4));
            recyclerView.addItemDecoration(spacesItemDecoration);
        }
    }

    public RecyclerView getRecyclerView() {
        // Fetching the list also shows it, so binding data after setNoData is enough to make the
        // list visible again.
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    /**
     * The subtitle view is not touched here.
     */
    public void setNoData() {
        recyclerView.setVisibility(GONE);
        tvTag.setVisibility(GONE);
        lltop.setVisibility(GONE);
        tvMore.setVisibility(GONE);
    }

    public void setTextViewShow(boolean isShow, HomeDetailBean detailBean) {
        // Visibility is applied before the texts, so the texts are set even when isShow is false.
        setTextViewShow(isShow);

        tvTag.setText(detailBean.getName());
        tvSubTag.setText(detailBean.getSubName());
        tvMore.setText(detailBean.getTargetUrlName());
    }

    public TextView getTvMore() {
        return tvMore;
    }

    /**
     * With false only the tag is hidden; the top row and the "more" text keep their current
     * visibility, so after setNoData they stay gone.
     */
    public void setTextViewShow(boolean isShow) {
        if (isShow) {
            lltop.setVisibility(VISIBLE);
            tvMore.setVisibility(VISIBLE);
            tvTag.setVisibility(VISIBLE);
        } else {
            tvTag.setVisibility(GONE);
        }
    }

    /**
     * Overloads View.setOnClickListener by parameter type rather than replacing it, and only
     * stores the listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
