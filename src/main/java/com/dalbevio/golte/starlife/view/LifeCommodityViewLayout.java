/*
 * Builds a vertical list section with an empty-state panel as its alternative, and switches
 * between the two. setNodata shows the panel with a fixed message and hides the list, while
 * getRecyclerView hides the panel and returns the now-visible list for the caller to fill. These
 * two calls are the only switches, so whichever runs last decides what is shown.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;

public class LifeCommodityViewLayout extends LinearLayout {
    private Context mContext;
    private View mView;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;
    private LinearLayout llnodata;
    private TextView tvContent;
    public LifeCommodityViewLayout(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public LifeCommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root the layout's children attach directly here, and mView refers to
        // this view itself.
        mView = inflater.inflate(R.layout.layout_life, this);
        recyclerView = findViewById(R.id.recycler_commodity);
        llnodata = findViewById(R.id.ll_nodata);
        tvContent = findViewById(R.id.tv_content);
        // Vertical and not reversed, so items run top to bottom.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only the third spacing slot is non-zero, 13dp converted to pixels by DisplayUtil.dip2px.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, DisplayUtil.dip2px(mContext, 13), 0));
    }

    /**
     * 显示无活动
     */
    public void setNodata(){
        llnodata.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
        // The message is written on every call, so it replaces whatever text tv_content had from
        // the layout.
        tvContent.setText("暂无活动");
    }

    /**
     * 获取recycleview
     */
    public RecyclerView getRecyclerView(){
        // Hiding the panel first means a section that showed the empty state switches back as soon
        // as the caller fetches the list.
        llnodata.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }

    public View getView(){
        return mView;
    }
    public void setOnClickListener(LifeCommodityViewLayout.OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick();
    }
}
