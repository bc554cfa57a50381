package com.dalbevio.golte.starlife.util.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.banner.loader.ImageLoader;

/**
 * Banner image loader that creates CENTER_CROP ImageViews and loads a string path into them with
 * Glide, showing an error icon when loading fails.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        if (context != null && !((Activity) context).isFinishing()) {
            // Casts path to String, so a path of any other type throws ClassCastException. Passing
            // the activity context ties the request to that activity's lifecycle.
            Glide.with(context).load((String) path).error(R.mipmap.servce_icon_error).into(imageView);
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
