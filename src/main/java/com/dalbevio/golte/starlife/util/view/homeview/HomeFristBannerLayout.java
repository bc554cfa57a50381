/*
 * Shows an auto-playing image banner from the first-banner layout, loading images with
 * GlideImageLoader, and reports taps on slides to a listener. The caller sets the height, plus a
 * top margin for any banner after the first, then passes the items to setBannerData. That method
 * keeps only items with an image, starts the banner with their URLs, and on a tap maps the
 * position back to the kept item, logs a Home_Banner_click event and forwards the item's auth
 * type, target type and URL. The listener is read at tap time, so setOnClickListener must run
 * before a slide with a target URL is tapped.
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
import com.dalbevio.golte.starlife.util.glide.GlideImageLoader;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFristBannerLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    Banner mBanner;

    public HomeFristBannerLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public HomeFristBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_home_first_banner, this);
        mBanner = findViewById(R.id.home_banner);
    }


    /**
     * Index 0 or a negative index leaves the current top margin unchanged; a positive index, for
     * example 1, sets it to dip2px(13.0F). The cast requires LinearLayout params on the banner.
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

        // Parallel lists of image URLs, empty titles and kept items, kept the same length so one
        // position means one slide in all of them.
        List<String> listImg=new ArrayList<>();
        List<String> listTitle=new ArrayList<>();
        List<HomeBannerBean.HomeBanner> listBanner=new ArrayList<>();

        for (int i=0;i<mList.size();i++){
            String imgUrl=mList.get(i).getMaterialContent();
            // Items with an empty image are left out; for four items where only the second has no
            // image, listBanner holds items 0, 2 and 3.
            if (!TextUtils.isEmpty(imgUrl)) {
                listImg.add(imgUrl);
                listTitle.add("");
                listBanner.add(mList.get(i));
            }
        }
        // The chain ends in start(), which is reached only after the lists, loader and click
        // listener are all set.
        mBanner.setImages(listImg).setBannerTitles(listTitle).
                setBannerStyle(4).
                setImageLoader(new GlideImageLoader()).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        // The guard tests the unfiltered input, while i indexes the filtered
                        // listBanner; in the example above a tap on slide 1 resolves to item 2.
                        if (mList != null && mList.size() != 0) {
                            HomeBannerBean.HomeBanner homeBanner = listBanner.get(i);
                            String url = homeBanner.getTargetUrl();
                            // A slide with an empty target URL logs nothing and does not call the
                            // listener.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            // The event parameters are the item's id as a string and its material
                            // name.
                            Map<String, String> umap = new HashMap<>();
                            umap.put("bannerNo", ""+homeBanner.getId());
                            umap.put("bannerName", homeBanner.getMaterialName());
                            MobClickAgentUtil.onEvent(mContext, "Home_Banner_click", umap);

                            String targetType = homeBanner.getTargetType();
                            String authType = homeBanner.getAuthType();
                            mClickListener.onViewClick(authType, targetType, url);
                        }
                    }
                }).start();
    }


    /**
     * Overloads View.setOnClickListener by parameter type; a later call replaces the stored
     * listener.
     */
    public void setOnClickListener(OnViewClickListener listener) {
        this.mClickListener = listener;
    }

    public interface OnViewClickListener {
        void onViewClick(String authType, String targetType, String url);
    }

}
