/*
 * Binds the seven view fields of CertificationLinkHouseActivity and clears them again. The
 * one-argument constructor looks the views up in the activity's decor view. Each lookup requires a
 * view with that id and of that type, and the quoted field name is used in the error message when
 * one is missing. unbind nulls every field and can succeed only once.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CertificationLinkHouseActivity_ViewBinding implements Unbinder {
    private CertificationLinkHouseActivity target;

    @UiThread
    public CertificationLinkHouseActivity_ViewBinding(CertificationLinkHouseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CertificationLinkHouseActivity_ViewBinding(CertificationLinkHouseActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
        // The tv_read view is stored in the tvManager field.
        target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
        target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
        target.tvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tvNo'", TextView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CertificationLinkHouseActivity target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of clearing
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.mRecyclerView = null;
        target.tvManager = null;
        target.tvSure = null;
        target.tvNo = null;
        target.tv = null;
    }
}
