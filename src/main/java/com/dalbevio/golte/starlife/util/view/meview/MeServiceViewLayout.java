/*
 * Inflates the service section layout into itself and configures its grid list and title label.
 * getRecyclerView chooses a column cap from a numeric layout type, sets the title for some types,
 * and returns the list for the caller to attach an adapter.
 */
package com.dalbevio.golte.starlife.util.view.meview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.DisplayUtil;

public class MeServiceViewLayout extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView tvTag;

    private Context mContext;

    public MeServiceViewLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public MeServiceViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain views with ids recycler and tv_tag, both looked up right after
        // inflating.
        inflater.inflate(R.layout.layout_me_page, this);
        recyclerView = findViewById(R.id.recycler);
        tvTag = findViewById(R.id.tv_tag);

    }


    /**
     * 设定 我的服务配置
     * @param type  布局类型
     * @param nums 总共multiItemClass 的个数
     * @return
     */
    public RecyclerView getRecyclerView(int type, int nums, String title){
        // Type 9 limits the grid to four columns, so nums 6 gives 4 columns.
        if (type == 9){
            if (nums >= 4){
                nums = 4;
            }
        }else if (type == 7 || type == 19){
            if (nums >= 5){
                nums = 5;
            }
            tvTag.setText(title);
            if (type == 19){
                tvTag.setText(title);

            }
        }
        // The column count comes straight from the adjusted nums, so with no cap applied it equals
        // the caller's value.
        GridLayoutManager manager = new GridLayoutManager(this.mContext , nums);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(5f), DisplayUtil.dip2px(10f) , DisplayUtil.dip2px(5f)));

        return recyclerView;
    }


}
