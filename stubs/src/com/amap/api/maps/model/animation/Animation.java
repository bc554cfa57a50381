// Stands in for the AMap marker animation base: duration and interpolator.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public abstract class Animation {
    private Interpolator interpolator = new LinearInterpolator();
    private long duration = 250;

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator != null) this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public long getDuration() {
        return duration;
    }
}
