/*
 * Shows a banner that fills the width of layout_home_fragment and whose height is two-fifths of
 * the window width. The banner starts with empty image and title lists, and the fragment registers
 * itself as the click listener, whose handler is empty.
 */
package com.dalbevio.golte.starlife.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.banner.Banner;
import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment implements OnBannerListener {

    private View mView;
    private Banner mBanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_home_fragment, container, false);
        mBanner = mView.findViewById(R.id.home_banner);
        initBanner();
        return mView;
    }

    private void initBanner() {
        RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , Tools.getWindowWidth(getActivity()) / 5 * 2);
        mBanner.setLayoutParams(layParams);
        setBannerData(null);
    }

    private void setBannerData(List<String> imagePaths) {
        // Builds fresh empty lists for the banner's images and titles; start() is called only
        // after every setter in the chain.
        List<String> images = new ArrayList<>();
        List<String> buttons = new ArrayList<>();
        mBanner.setImages(images)
                .setBannerTitles(buttons)
                .setBannerStyle(4)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
    }

    @Override
    public void OnBannerClick(int position) {

    }
}
