/*
 * Inflates the asset section layout into itself and exposes its grid list. Callers get the list
 * through getRecyclerView, which sets a grid of at most two columns with 5dp spacing before
 * returning it for an adapter to be attached.
 */
package com.dalbevio.golte.starlife.util.view.meview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.GridDividerItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;

public class MeAssetViewLayout extends LinearLayout {
    private Context mContext;

    private RecyclerView recyclerView;

    public MeAssetViewLayout(Context context) {
        super(context);
        this.mContext = context;
        // Both constructors inflate the same layout, so code and XML creation give the same
        // children.
        initView(context);
    }

    public MeAssetViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly under this
        // LinearLayout.
        inflater.inflate(R.layout.layout_me_asset, this);
        recyclerView = findViewById(R.id.recycler);
    }

    /**
     * 设定 资产接口
     * @param nums
     * @return
     */
    public RecyclerView getRecyclerView(int nums){
        // Caps the column count at two, so a request for 3 gives 2 columns; values of 2 or less
        // pass through unchanged.
        if (nums > 2){
            nums = 2;
        }
        GridLayoutManager manager = new GridLayoutManager(this.mContext , nums);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridDividerItemDecoration(nums , DisplayUtil.dip2px(5f)));

        return recyclerView;
    }


}
