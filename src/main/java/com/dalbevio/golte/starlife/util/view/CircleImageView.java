/*
 * Draws the current drawable as a circle by painting it through a BitmapShader instead of letting
 * ImageView draw it. Anything that can change the picture or the size marks the cached shader
 * dirty. onDraw then rebuilds it through setupShader, which converts the drawable with toBitmap
 * and applies a center-crop matrix. The result fills a circle as wide as the smaller content side,
 * centered in the padded area. onDraw never calls super, so scaleType and the ImageView's usual
 * drawing have no effect.
 */
package com.dalbevio.golte.starlife.util.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that shows its picture center-cropped into a circle (avatars). Works with any drawable,
 * including the ones Glide sets.
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Anti-aliased so the circle's edge is smooth; its shader carries the cached image.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Last result of toBitmap; while it is null, onDraw draws nothing.
     */
    private Bitmap bitmap;
    /**
     * Starts true, so the first draw builds the shader.
     */
    private boolean dirty = true;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        dirty = true;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        dirty = true;
        invalidate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        dirty = true;
        invalidate();
    }

    /**
     * Placeholders and animated drawables report redraws through here; only the current drawable
     * forces a rebuild.
     */
    @Override
    public void invalidateDrawable(Drawable dr) {
        if (dr == getDrawable()) {
            dirty = true;
        }
        super.invalidateDrawable(dr);
    }

    /**
     * The crop scale and offset depend on the size, so a new size needs a new shader.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Rebuilt only when flagged, so ordinary redraws reuse the bitmap and the matrix.
        if (dirty) {
            setupShader(width, height);
        }
        if (bitmap == null) {
            return;
        }
        // Example: 200x120 content gives a radius of 60, so the left and right of the picture are
        // cut off.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, bitmapPaint);
    }

    private void setupShader(int width, int height) {
        // Cleared first, so a drawable that yields no bitmap is not retried on every draw, only
        // after the next change marks it dirty.
        dirty = false;
        bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            bitmapPaint.setShader(null);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both sides. Example: a 100x50 bitmap in 200x200
        // content gives max(2, 4) = 4, so it becomes 400x200.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // Centers the overflow and adds padding, because the shader draws in view coordinates; in
        // the example, dx = (200 - 400) / 2 = -100 and dy = 0.
        float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
        float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(dx, dy);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used as it is, with no new bitmap drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colors, are drawn at the view's size. If
        // that is zero too, nothing is produced, and the next size change retries.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Every call for a drawable that is not a bitmap allocates a new ARGB_8888 bitmap.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return result;
    }
}
