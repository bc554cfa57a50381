// Stands in for the AMap marker image: a drawable resource loaded by the map view.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class BitmapDescriptor {
    private final int resId;
    private Drawable drawable;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** The image, or null when the resource cannot be loaded. */
    public Drawable getDrawable(Context context) {
        if (drawable == null) {
            try {
                drawable = context.getDrawable(resId);
            } catch (RuntimeException e) {
                return null;
            }
        }
        return drawable;
    }
}
