/*
 * Horizontal strip of service category cards, three across the screen width, each showing an icon,
 * a name and a sub-name from a ServiceKongBean. Construction inflates layout_home_gold_view, finds
 * the recycler, and builds the layout manager, 5 dp spacing and an adapter over mList. setGoldBean
 * refills that same list in place. Tapping a card opens ServiceGoldActivity with the card's
 * material content as cId and its name as cName. The two private helpers load a rounded, uncached
 * image with Glide and paint a rounded solid background.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.ServiceGoldActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.ServiceKongBean;
import com.dalbevio.golte.starlife.util.manager.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceHomeGoldViewLayout extends LinearLayout {

    private Context mContext;
    BaseQuickAdapter<ServiceKongBean> adapter;
    List<ServiceKongBean> mList;
    private OnViewClickListener mClickListener;
    private RecyclerView recyclerView;

    int span;

    public ServiceHomeGoldViewLayout(Context context, int span) {
        super(context);
        mContext = context;
        this.span = span;

        initView(mContext);
    }

    public ServiceHomeGoldViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // This constructor leaves span at its default of 0.
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_gold_view, this);
        recyclerView = findViewById(R.id.recycler);
        initData();
    }

    private void initData() {
        mList = new ArrayList<>();

        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0,
                DisplayUtil.dip2px(mContext, 5),
                0,
                DisplayUtil.dip2px(mContext, 5)));

        adapter = new BaseQuickAdapter<ServiceKongBean>(
                mContext, R.layout.item_service_gold_, mList) {
            @Override
            public void convert(BaseViewHolder holder, ServiceKongBean item) {

                // three items share the screen width
                LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_layout);
                // The width is recomputed on every bind, so recycled views always match the
                // current screen width. Example: on a 1080 px screen where 64 dp converts to 192
                // px, each card is (1080 - 192) / 3 = 296 px, and integer division drops any
                // remainder.
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                params.width = (Tools.getScreenWidth(mContext) - DisplayUtil.dip2px(64.0F)) / 3;
                layout.setLayoutParams(params);

                holder.setImageServiceUrl(R.id.iv_bg, item.getMaterialIcon(), 0);
                holder.setText(R.id.tv_content, item.getMaterialName());
                holder.setText(R.id.tv_sub_content, item.getMaterianSubName());
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> {

            Intent intent = new Intent(mContext, ServiceGoldActivity.class);
            // Reads mList at click time, the same list the adapter shows, so positions stay
            // aligned after setGoldBean.
            intent.putExtra("cId", mList.get(position).getMaterialContent());
            intent.putExtra("cName", mList.get(position).getMaterialName());
            mContext.startActivity(intent);
        });

    }

    public void setGoldBean(List<ServiceKongBean> list) {
        // Refilling in place keeps the list instance shared with the adapter and click handler; a
        // null argument makes addAll throw NullPointerException.
        mList.clear();
        mList.addAll(list);
        adapter.setNewData(mList);

    }

    private void setImageView(ImageView imageView, String url, int radius) {
        // The image is center-cropped first and rounded second, so the corners are cut from the
        // cropped image. Skipping both caches makes every call fetch the image again, and
        // servce_icon_error is shown on failure.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)));
        Glide.with(mContext).load(url)
                .error(R.mipmap.servce_icon_error)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    private void setBackground(RelativeLayout relativeLayout, int color, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The shape is a rounded rectangle of radius pixels filled with one solid color via
        // setColor, so the linear gradient type has no second color to blend.
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(color);
        relativeLayout.setBackground(gradientDrawable);
    }

    public void setOnClickListener(OnViewClickListener listener) {
        mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String id, String gold, String detail);
    }
}
