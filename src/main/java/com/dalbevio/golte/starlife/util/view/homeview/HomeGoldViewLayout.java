/*
 * Provides a grid RecyclerView of at most four columns for the home page, and callers attach their
 * adapter through getRecyclerView. The column count and spacing are set once during construction.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;

public class HomeGoldViewLayout extends LinearLayout {
    private Context mContext;
    private RecyclerView recyclerView;
    /**
     * Column count, capped in initView; GridLayoutManager rejects counts below 1, so callers must
     * pass at least 1.
     */
    private int span;

    public HomeGoldViewLayout(Context context,int span) {
        super(context);
        this.mContext = context;
        this.span= span;
        initView(context);
    }

    public HomeGoldViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // XML inflation uses the maximum of four columns.
        this.span = 4;
        initView(context);
    }


    private void initView(Context context) {
        String inflService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(inflService);
        layoutInflater.inflate(R.layout.layout_home_gold, this);
        recyclerView = findViewById(R.id.recycler);
        // Counts above four are capped, for example 6 becomes 4, before the layout manager is
        // created.
        if (span>4) span=4;
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,span);
        // Only the first of the four spacing values is non-zero.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(mContext,15),0,0,0);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView getRecyclerView() {
        // Fetching the list also makes it visible.
        recyclerView.setVisibility(VISIBLE);
        return recyclerView;
    }
}
