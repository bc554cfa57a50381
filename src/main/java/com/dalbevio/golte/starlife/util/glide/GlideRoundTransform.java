package com.dalbevio.golte.starlife.util.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 原理：提取图片中心区域，达到填充目标大小的目的
 */

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Per instance, so each instance keeps the value it was constructed with.
     */
    private float radius = 0f; // 圆角的弧度

    /**
     * Delegates with a 4dp radius.
     */
    public GlideRoundTransform() {
        this(4);
    }

    /**
     * @param dp 圆角的弧度 单位是dp
     */
    public GlideRoundTransform(int dp) {
        super();
        // Converts dp to pixels using the system density plus 0.5. For example, density 3.0 with
        // 4dp gives 12.5, which is kept as a float radius instead of being truncated.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp + 0.5f;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop first scales and crops to outWidth by outHeight, so roundCrop only works on a
        // bitmap that already has the final size.
        return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the same size when one is available, and allocates a
        // new one otherwise.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The result has the same size as the source, so the CLAMP shader paints each source pixel
        // at its own coordinates and clamping never takes effect.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Draws the whole bitmap inside a rounded rectangle, using radius for both corner axes.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Repaints from y = radius to the bottom as a plain rectangle, so only the top corners stay
        // rounded.
        canvas.drawRect(new RectF(0, radius, source.getWidth(), source.getHeight()), paint);
        return result;
    }

    /**
     * Writes nothing into the disk cache key, so the radius is not part of the key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

}
