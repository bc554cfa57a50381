// Stands in for an AMap marker: either at a map coordinate or pinned to a screen pixel (then its
// position is whatever map point lies under that pixel); drawn and animated by the map view.
package com.amap.api.maps.model;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

public final class Marker {
    private final MarkerOptions options;
    private final Projection projection;
    private final View host;
    private LatLng position;
    private Point pinned;
    private Animation animation;
    private float offsetX, offsetY;

    /** Made by AMap.addMarker; host is the map view that draws it. */
    public Marker(MarkerOptions options, Projection projection, View host) {
        this.options = options;
        this.projection = projection;
        this.host = host;
    }

    public LatLng getPosition() {
        return pinned != null ? projection.fromScreenLocation(pinned) : position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        this.pinned = null;
        host.invalidate();
    }

    public void setPositionByPixels(int x, int y) {
        this.pinned = new Point(x, y);
        host.invalidate();
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** Runs a TranslateAnimation: drawn position = start + (target - start) * interpolation. */
    public boolean startAnimation() {
        if (!(animation instanceof TranslateAnimation) || getPosition() == null) return false;
        final TranslateAnimation a = (TranslateAnimation) animation;
        final Point from = projection.toScreenLocation(getPosition());
        final Point to = projection.toScreenLocation(a.getTarget());
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.setDuration(a.getDuration());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator v) {
                float f = a.getInterpolator().getInterpolation(v.getAnimatedFraction());
                offsetX = (to.x - from.x) * f;
                offsetY = (to.y - from.y) * f;
                host.invalidate();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                float f = a.getInterpolator().getInterpolation(1f);
                int x = Math.round(from.x + (to.x - from.x) * f), y = Math.round(from.y + (to.y - from.y) * f);
                offsetX = offsetY = 0;
                if (pinned != null) pinned.set(x, y); else position = projection.fromScreenLocation(new Point(x, y));
                host.invalidate();
            }
        });
        va.start();
        return true;
    }

    /** Draws the icon with its anchor on the marker's screen point (a dot when there is no icon). */
    public void draw(Canvas canvas, Paint paint) {
        LatLng p = getPosition();
        if (p == null) return;
        Point s = pinned != null ? new Point(pinned) : projection.toScreenLocation(p);
        float x = s.x + offsetX, y = s.y + offsetY;
        Drawable d = options.icon == null ? null : options.icon.getDrawable(host.getContext());
        if (d == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF7B4DFF);
            canvas.drawCircle(x, y, 12 * host.getResources().getDisplayMetrics().density, paint);
            return;
        }
        int dflt = Math.round(24 * host.getResources().getDisplayMetrics().density);
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : dflt, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : dflt;
        int left = Math.round(x - w * options.anchorU), top = Math.round(y - h * options.anchorV);
        d.setBounds(left, top, left + w, top + h);
        d.draw(canvas);
    }
}
