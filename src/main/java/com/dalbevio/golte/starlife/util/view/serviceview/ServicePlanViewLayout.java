/*
 * Builds the plan section of the service page: the first goods package fills a featured card, and
 * the remaining packages scroll horizontally beneath it. Tapping the card or any list item opens
 * PlanDetailActivity with that package's code in the goodscode extra. The card's code is stored by
 * setData, so a card tap only carries a code after setData has run.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.PlanDetailActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.DoorServiceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务页面，计划部分布局
 */
public class ServicePlanViewLayout extends LinearLayout {

    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;
    LinearLayout llPlan;
    TextView tvTitle;
    TextView tvSubTitle;
    ImageView ivBg;
    TextView tvContent;
    TextView tvSubContent;
    List<DoorServiceBean.GoodsPackge> mList;
    BaseQuickAdapter<DoorServiceBean.GoodsPackge> adapter;
    /**
     * Code of the featured package, set in setData and read by the card's click handler; it is
     * null until setData is called.
     */
    String firstGoodsPackgeCode;
    private Context mContext;
    TextView tvTag;
    public ServicePlanViewLayout(Context context) {
        super(context);
        mContext=context;
        initView(context);
    }

    public ServicePlanViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView(context);
    }



    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_plan_view, this);
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        llPlan=(LinearLayout)findViewById(R.id.ll_plan);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tvSubTitle=(TextView)findViewById(R.id.tv_sub_title);
        ivBg=(ImageView)findViewById(R.id.iv_bg);
        tvContent=(TextView)findViewById(R.id.tv_content);
        tvSubContent=(TextView)findViewById(R.id.tv_sub_content);
        tvTag=(TextView)findViewById(R.id.tv_tag) ;
        initData();
        // Opens the featured package's details; before setData this starts the activity with a
        // null code.
        llPlan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(mContext, PlanDetailActivity.class);
                intent.putExtra("goodscode",firstGoodsPackgeCode);
                mContext.startActivity(intent);
            }
        });
    }

    private void initData() {
        mList=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext,5),0, DisplayUtil.dip2px(mContext,5)));
        adapter=new BaseQuickAdapter<DoorServiceBean.GoodsPackge>(mContext,R.layout.item_plan_view,mList) {
            @Override
            public void convert(BaseViewHolder baseViewHolder, DoorServiceBean.GoodsPackge homeFitment) {
                baseViewHolder.setImageServiceUrlRound(R.id.iv_bg, homeFitment.attachUrl, DisplayUtil.dip2px( 4));
                baseViewHolder.setText(R.id.tv_content,homeFitment.goodsPackageName);
                baseViewHolder.setText(R.id.tv_sub_content,homeFitment.goodsPackageDescription);
            }
        };
        recyclerView.setAdapter(adapter);
        // Positions index mList, which holds only the packages after the first, so item i is the
        // (i+1)th package that was passed to setData.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Intent intent =new Intent(mContext, PlanDetailActivity.class);
                intent.putExtra("goodscode",mList.get(i).goodsPackageCode);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * objList must hold at least one package, because get(0) on an empty list throws. The first
     * entry fills the card and is then removed from the caller's own list, so the caller sees it
     * shortened by one. The entries left become the horizontal rows, which may be none.
     */
    public void setData(List<DoorServiceBean.GoodsPackge> objList, String title, String subtitle){
        DoorServiceBean.GoodsPackge objmain=objList.get(0);
        tvTitle.setText(title);
        tvSubTitle.setText(subtitle);
        setImageView(ivBg,objmain.attachUrl,DisplayUtil.dip2px(4));
        tvContent.setText(objmain.goodsPackageName);
        tvSubContent.setText(objmain.goodsPackageDescription);
        tvTag.setText(objmain.goodsPackageTag);
        firstGoodsPackgeCode=objmain.goodsPackageCode;
        objList.remove(0);
        mList.clear();
        mList.addAll(objList);
        adapter.setNewData(mList);
    }

    /**
     * Loads the image centre-cropped and then rounded by corner pixels, showing the error image if
     * loading fails. The memory cache is skipped and disk caching is turned off, so each call
     * loads the url from its source again.
     */
    private void setImageView(ImageView view ,String url,int corner){
        RequestOptions options = new RequestOptions().transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(corner)));
        Glide.with(mContext).load(url).error(R.mipmap.servce_icon_error).apply(options).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);

    }

    /**
     * 设置圆角纯色背景
     */
    private void setBackground(RelativeLayout layout, int color, int coner){
        // Builds a rectangle filled with one solid color and rounded by the given corner radius,
        // then sets it as the layout's background.
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(coner);
        drawable.setColor(color);

        layout.setBackground(drawable);
    }

    /**
     * 设置点击事件
     * @param listener
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * 点击事件
     */
    public interface OnViewClickListener {
        void onViewClick(String title,String content, String result);
    }
}
