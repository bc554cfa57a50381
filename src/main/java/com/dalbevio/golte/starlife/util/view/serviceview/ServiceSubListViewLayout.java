/*
 * Inflates a row with a title, a description and a divider view. setData fills the two texts from
 * a package detail item's area title and area description. The divider is returned by getVline for
 * the caller to manage.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.entry.PlanDetailBean;

public class ServiceSubListViewLayout extends LinearLayout {

    private Context mContext;

    TextView tvContent;
    TextView tvSubContent;
    View vline;

    public ServiceSubListViewLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public ServiceSubListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors route here, so the three views are found before setData or getVline can be
     * used.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_sub_list_view, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvSubContent = (TextView) findViewById(R.id.tv_sub_content);
        vline = findViewById(R.id.v_line);
    }

    /**
     * data must not be null, since both fields are read from it directly.
     */
    public void setData(PlanDetailBean.GoodsPackageVos.GoodsPackageDetailVos data){
        tvContent.setText(data.areaTitle);
        tvSubContent.setText(data.areaDescription);
    }

    public View getVline() {
        return vline;
    }
}
