package com.dalbevio.golte.starlife.util.banner.listener;

/**
 * Called with the index of the tapped image in the list given to Banner.setImages.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
