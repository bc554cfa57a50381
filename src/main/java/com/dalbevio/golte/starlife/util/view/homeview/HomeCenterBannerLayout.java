/*
 * Shows an auto-playing image banner from its own layout with the GlideImageCorner2Loader, and
 * reports taps on slides to a listener. setBannerData keeps only items that have an image, starts
 * the banner with their URLs, and on a tap maps the position back to the kept item, logs a
 * Home_Banner_click event and forwards the item's auth type, target type and URL. Two height
 * setters exist; the one taking an index also adds a top margin for banners after the first. The
 * listener is read at tap time, so it must be set before a slide with a target URL is tapped.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageCorner2Loader;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCenterBannerLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    Banner mBanner;

    public HomeCenterBannerLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public HomeCenterBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_center_banner, this);
        mBanner = findViewById(R.id.home_banner);
    }

    public void setmBannerHeight(int height){
        // The cast requires LinearLayout params on the banner; other params types throw
        // ClassCastException. The top margin is left as it is.
        LayoutParams bannerParams= (LayoutParams) mBanner.getLayoutParams();
        bannerParams.width=LayoutParams.MATCH_PARENT;
        bannerParams.height=height;
        mBanner.setLayoutParams(bannerParams);
    }

    /**
     * Index 0 or any negative index leaves the current top margin unchanged; any positive index,
     * for example 1 or 2, sets it to dip2px(13.0F).
     */
    public void setmBannerHeight(int height, int index){
        LayoutParams bannerParams= (LayoutParams) mBanner.getLayoutParams();
        bannerParams.width=LayoutParams.MATCH_PARENT;
        bannerParams.height=height;
        if (index>0) {
            bannerParams.topMargin = DisplayUtil.dip2px(13.0F);
        }
        mBanner.setLayoutParams(bannerParams);
    }

    public void setBannerData(List<HomeBannerBean.HomeBanner> mList){

        // Parallel lists of image URLs, empty titles and kept items, so one position refers to the
        // same slide in each.
        List<String> listImg=new ArrayList<>();
        List<String> listTitle=new ArrayList<>();
        List<HomeBannerBean.HomeBanner> listBanner=new ArrayList<>();

        for (int i=0;i<mList.size();i++){
            String imgUrl=mList.get(i).getMaterialContent();
            // Items with an empty image are skipped; for items A, B, C where B has none, listImg
            // holds two URLs and listBanner holds A and C.
            if (!TextUtils.isEmpty(imgUrl)) {
                listImg.add(imgUrl);
                listTitle.add("");
                listBanner.add(mList.get(i));
            }
        }
        // start() runs only after the lists are complete and the loader and click listener are in
        // place.
        mBanner.setImages(listImg).setBannerTitles(listTitle).
                setBannerStyle(4).
                setImageLoader(new GlideImageCorner2Loader()).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        // The guard checks the unfiltered input list, while i indexes listBanner;
                        // in the example above a tap on slide 1 resolves to C.
                        if (mList != null && mList.size() != 0) {
                            HomeBannerBean.HomeBanner homeBanner = listBanner.get(i);
                            String url = homeBanner.getTargetUrl();
                            // Slides without a target URL do nothing on tap: no event and no
                            // listener call.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            // The event carries the item's id as a string and its material name.
                            Map<String, String> umap = new HashMap<>();
                            umap.put("bannerNo", ""+homeBanner.getId());
                            umap.put("bannerName", homeBanner.getMaterialName());
                            MobClickAgentUtil.onEvent(mContext, "Home_Banner_click", umap);

                            String targetType = homeBanner.getTargetType();
                            String authType = homeBanner.getAuthType();
                            // The arguments are passed in the order auth type, target type, URL.
                            mClickListener.onViewClick(authType, targetType, url);
                        }
                    }
                }).start();
    }


    /**
     * Overloads View.setOnClickListener by parameter type; each call replaces the stored listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String authType, String targetType, String url);
    }

}
