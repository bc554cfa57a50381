package com.dalbevio.golte.starlife.util.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Makes and fills the image views of a Banner. path is one entry of the list given to
 * Banner.setImages.
 */
public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
