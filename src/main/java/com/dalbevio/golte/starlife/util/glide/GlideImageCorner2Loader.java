/*
 * Banner image loader that creates FIT_CENTER ImageViews and fills them through Glide with a
 * center crop followed by 6dp rounded corners, showing an error icon when loading fails.
 */
package com.dalbevio.golte.starlife.util.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.banner.loader.ImageLoader;

/**
 * 圆角，ImageView 按 FIT_CENTER 显示
 */
public class GlideImageCorner2Loader extends ImageLoader {


    /**
     * Needs an Activity context: the guard casts it, and it skips loading when the context is null
     * or its activity is finishing.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        //Glide 加载图片简单用法
        if (context != null && !((Activity) context).isFinishing()) {
            // CenterCrop runs first, so the corners are rounded on the already-cropped bitmap;
            // dip2px converts the 6dp radius to pixels.
            RequestOptions options = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(6f))));

            // Glide is started with the application context, so the request is not bound to the
            // activity's lifecycle; the isFinishing check only guards the start.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(options)
                    .error(R.mipmap.servce_icon_error)
                    .into(imageView);
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // FIT_CENTER controls how the view scales the already-cropped, rounded drawable.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }
}
