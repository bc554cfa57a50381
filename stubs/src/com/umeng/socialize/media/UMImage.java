// Stands in for the UMeng share image: a url, bitmap or resource, with an optional thumbnail.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The context argument is ignored and no image is loaded; url, bitmap, resource and thumbnail are
 * only kept, and toString is their sole use here.
 */
public class UMImage {
    private final String url;
    private final Bitmap bitmap;
    private final int resId;
    private UMImage thumb;

    public UMImage(Context context, String url) {
        this(url, null, 0);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, bitmap, 0);
    }

    public UMImage(Context context, int resId) {
        this(null, null, resId);
    }

    private UMImage(String url, Bitmap bitmap, int resId) {
        this.url = url;
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMImage{" + (url != null ? url : bitmap != null ? "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() : "res " + resId) + "}";
    }
}
