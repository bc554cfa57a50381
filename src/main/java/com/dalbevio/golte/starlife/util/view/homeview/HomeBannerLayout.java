/*
 * Shows an auto-playing image banner whose height the caller sets, and reports taps on slides to a
 * listener. setBannerData filters the input items, hands the image URLs to the Banner widget with
 * a rounded-corner Glide loader and starts it. The click callback maps the tapped position back to
 * its source item, logs an analytics event and passes that item's auth type, target type and URL
 * on. The listener is read at tap time, so setOnClickListener must have run before any slide that
 * has a target URL is tapped.
 */
package com.dalbevio.golte.starlife.util.view.homeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.entry.HomeBannerBean;
import com.dalbevio.golte.starlife.util.glide.GlideImageCornerLoader;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerLayout extends LinearLayout {

    private Context mContext;
    private OnViewClickListener mClickListener;
    Banner mBanner;

    public HomeBannerLayout(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public HomeBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }


    private void initView(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(infService);
        layoutInflater.inflate(R.layout.layout_home_banner, this);
        mBanner = findViewById(R.id.home_new_banner);
    }

    public void setmBannerHeight(int height){
        // The cast requires the banner's layout params to be LinearLayout params in the inflated
        // layout; any other type throws ClassCastException.
        LayoutParams bannerParams= (LayoutParams) mBanner.getLayoutParams();
        bannerParams.width=LayoutParams.MATCH_PARENT;
        bannerParams.height=height;
        mBanner.setLayoutParams(bannerParams);
    }

    public void setBannerData(List<HomeBannerBean.HomeBanner> mList){

        // Three parallel lists: image URLs, empty titles of the same length, and the kept source
        // items, so one position means the same slide in all three.
        List<String> listImg=new ArrayList<>();
        List<String> listTitle=new ArrayList<>();
        List<HomeBannerBean.HomeBanner> listBanner=new ArrayList<>();

        for (int i=0;i<mList.size();i++){
            String imgUrl=mList.get(i).getMaterialContent();
            // Items with an empty image are dropped; for three items whose middle one has no
            // image, listImg gets two URLs and listBanner holds items 0 and 2.
            if (!TextUtils.isEmpty(imgUrl)) {
                listImg.add(imgUrl);
                listTitle.add("");
                listBanner.add(mList.get(i));
            }
        }
        // The chain ends in start(), which is reached only after all three lists are complete.
        mBanner.setImages(listImg).setBannerTitles(listTitle).
                setBannerStyle(4).
                setImageLoader(new GlideImageCornerLoader()).
                setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int i) {
                        // The guard tests the unfiltered input, while position i indexes the
                        // filtered listBanner; in the example above a tap on slide 1 resolves to
                        // item 2.
                        if (mList != null && mList.size() != 0) {
                            HomeBannerBean.HomeBanner homeBanner = listBanner.get(i);
                            String url = homeBanner.getTargetUrl();
                            // A slide without a target URL is ignored: no event is logged and the
                            // listener is not called.
                            if (TextUtils.isEmpty(url)) {
                                return;
                            }

                            // Event parameters are the item's id, turned into a string, and its
                            // material name.
                            Map<String, String> umap = new HashMap<>();
                            umap.put("bannerNo", ""+homeBanner.getId());
                            umap.put("bannerName", homeBanner.getMaterialName());
                            MobClickAgentUtil.onEvent(mContext, "Home_Banner_click", umap);

                            String targetType = homeBanner.getTargetType();
                            String authType = homeBanner.getAuthType();
                            // Arguments go in the order auth type, target type, URL.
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
