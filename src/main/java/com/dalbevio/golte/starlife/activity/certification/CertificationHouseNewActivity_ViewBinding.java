/*
 * Binds the five views of the house-linking screen into its fields and clears them on unbind. The
 * one-argument form searches the decor view, so it must run after setContentView, and unbind may
 * be called only once.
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

public class CertificationHouseNewActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null; a null value makes a later unbind throw.
   */
  private CertificationHouseNewActivity target;

  @UiThread
  public CertificationHouseNewActivity_ViewBinding(CertificationHouseNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationHouseNewActivity_ViewBinding(CertificationHouseNewActivity target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", RecyclerView.class);
    // The tvManager field is bound to the tv_read id, which the activity uses as its skip button.
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvManager'", TextView.class);
    // tv_sure must be present and must be a TextView; otherwise this lookup throws
    // IllegalStateException.
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificationHouseNewActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvManager = null;
    target.tvSure = null;
  }
}
