package com.dalbevio.golte.starlife.util.glide;

import android.graphics.drawable.Drawable;

/**
 * Callback pair that reports either a failed load or the loaded Drawable.
 */
public interface GlideListener {

    void onFaile();

    void onSucess(Drawable drawable);
}
