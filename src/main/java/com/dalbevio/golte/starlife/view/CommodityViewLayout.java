/*
 * Builds a home-page section as a LinearLayout. It has a header with a tag, subtitle and "more"
 * text, a RecyclerView grid whose column count is fixed when the view is constructed, and a news
 * strip with an image and a title. Callers take the RecyclerView to attach their own adapter, fill
 * the header from a HomeDetailBean, and show or hide the news strip through setTextViewText. A tap
 * on the root layout is passed to the OnViewClickListener.
 */
package com.dalbevio.golte.starlife.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.entry.HomeDetailBean;
import com.dalbevio.golte.starlife.util.entry.HomeNoticeBean;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;

public class CommodityViewLayout extends LinearLayout {

    private Context mContext;
    private RecyclerView recyclerView;
    private LinearLayout llnews;
    private TextView tvTag;
    private TextView tvSubTag;
    private RelativeLayout lltop;
    private OnViewClickListener mClickListener;
    private TextView tvtitle;
    private ImageView imageView;
    private TextView tvMore;
    /**
     * The grid's column count. Only 1 and 2 get item spacing; any other value gets a grid with no
     * decoration.
     */
    private int span;

    public interface OnViewClickListener{
        void onViewClick();
    }
    public CommodityViewLayout(Context context, int span) {
        super(context);
        mContext = context;
        // span has to be stored before initView, because initView builds the grid and picks the
        // spacing from it.
        this.span = span;
        initView(context);
    }

    public CommodityViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // A view inflated from XML has no span argument, so it always gets a single-column grid.
        this.span = 1;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_commodity, this);

        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_commodity);
        tvTag = (TextView) this.findViewById(R.id.tv_tag);
        tvSubTag = (TextView) this.findViewById(R.id.tv_sub_tag);
        lltop = (RelativeLayout) this.findViewById(R.id.re_top);
        tvMore = (TextView) this.findViewById(R.id.tv_more);
        // Fake bold draws the tag text thicker without needing a bold typeface.
        tvTag.getPaint().setFakeBoldText(true);

        GridLayoutManager grid = new GridLayoutManager(mContext, span);
        recyclerView.setLayoutManager(grid);

        // The spacing values are given in dp and converted to pixels for this screen. Two columns
        // and one column each use their own set of four values.
        if(span == 2){
            recyclerView.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 12), DisplayUtil.dip2px(mContext,5)));
        }else if(span == 1){
            recyclerView.addItemDecoration(new SpacesItemDecoration(DisplayUtil.dip2px(mContext, 7), DisplayUtil.dip2px(mContext, 5), DisplayUtil.dip2px(mContext, 11), DisplayUtil.dip2px(mContext,4)));
        }

        llnews = (LinearLayout) this.findViewById(R.id.ll_news);
        imageView = (ImageView) this.findViewById(R.id.iv_img);
        tvtitle = (TextView) this.findViewById(R.id.tv_news_content);

        RelativeLayout re_root = (RelativeLayout) this.findViewById(R.id.ll_layout);
        re_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onViewClick();
            }
        });
    }

    /**
     * Getting the list also makes it visible again, which undoes setNoData.
     */
    public RecyclerView getRecyclerView(){
        recyclerView.setVisibility(View.VISIBLE);
        return recyclerView;
    }

    /**
     * Hides the header and the list only. The subtitle and news strip are left as they are, and
     * setTextViewText(null) hides the news strip.
     */
    public void setNoData(){
        recyclerView.setVisibility(View.GONE);
        tvTag.setVisibility(View.GONE);
        lltop.setVisibility(View.GONE);
        tvMore.setVisibility(View.GONE);
    }

    /**
     * The header texts are filled whatever isShow is, so they are ready if the header is shown
     * later.
     */
    public void setTextViewShow(boolean isShow, HomeDetailBean bean) {
        setTextViewShow(isShow);
        tvTag.setText(bean.getName());
        tvSubTag.setText(bean.getSubName());
        tvMore.setText(bean.getTargetUrlName());
    }

    public void setTextViewShow(boolean isShow) {
        if(isShow){
            lltop.setVisibility(VISIBLE);
            tvMore.setVisibility(VISIBLE);
            tvTag.setVisibility(VISIBLE);
        }else{
            // Only the tag is hidden here. The top bar and the "more" text keep whatever
            // visibility they already had.
            tvTag.setVisibility(GONE);
        }
    }

    /**
     * This overloads View.setOnClickListener with a different parameter type. It only stores the
     * callback that the root layout's tap handler calls.
     */
    public void setOnClickListener(OnViewClickListener listener){
        this.mClickListener = listener;
    }

    /**
     * Sets the news image directly. A later setTextViewText with a notice replaces it with the
     * image loaded by Glide.
     */
    public void setImageResource(int resourcs){
        imageView.setImageResource(resourcs);
    }

    public void setTextViewText(HomeNoticeBean.HomeNotice homeNotice) {
        // A null notice hides the whole news strip. Otherwise the strip is shown, and the material
        // content is loaded as the image.
        if(homeNotice == null){
            llnews.setVisibility(GONE);
        }else{
            llnews.setVisibility(VISIBLE);
            tvtitle.setText(homeNotice.getMaterialName());
            Glide.with(mContext).load(homeNotice.getMaterialContent()).into(imageView);
        }
    }
}
