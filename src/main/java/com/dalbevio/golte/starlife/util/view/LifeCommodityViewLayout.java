/*
 * Composite view that inflates its layout into itself and switches between a vertical recycler
 * list and an empty-state panel. Calling getRecyclerView shows the list and hides the panel, and
 * calling setNodata does the reverse. Whichever of the two was called last decides what the user
 * sees.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;

/**
 * 生活超市推荐
 */
public class LifeCommodityViewLayout extends LinearLayout {
    private View mView;
    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayout llnodata;
    private OnViewClickListener mClickListener;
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
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is attached to this view, inflate returns this view itself, so mView
        // refers to the whole widget and not just the layout file's top element.
        mView = mLayoutInflater.inflate(R.layout.layout_life, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_commodity);
        llnodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tvContent = (TextView) findViewById(R.id.tv_content);

        // Vertical and not reversed, so items run top to bottom.
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Passes 13dp, converted to pixels, as the only non-zero spacing value.
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0, DisplayUtil.dip2px(mContext, 13), 0));
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list takes no space while the fixed "no activity"
     * text is shown.
     */
    public void setNodata() {
        llnodata.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        tvContent.setText("暂无活动");
    }

    /**
     * Getter with a side effect: every call makes the list visible and hides the empty panel, so
     * fetch it only when there is data to show.
     */
    public RecyclerView getRecyclerView() {
        llnodata.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        return recyclerView;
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
