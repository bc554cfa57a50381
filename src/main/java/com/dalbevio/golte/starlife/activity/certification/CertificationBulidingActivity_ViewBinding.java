/*
 * Implements ButterKnife's Unbinder for CertificationBulidingActivity. Construction finds nine
 * required views under a root and stores them in the activity's fields, and unbind() nulls those
 * fields. The one-argument form searches the window's decor view, so the content view must already
 * be set.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CertificationBulidingActivity_ViewBinding implements Unbinder {
  private CertificationBulidingActivity target;

  @UiThread
  public CertificationBulidingActivity_ViewBinding(CertificationBulidingActivity target) {
    // Uses the decor view so that ids anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationBulidingActivity_ViewBinding(CertificationBulidingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class. Fields are set in
    // order, so a failure leaves the later fields unset.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivClose'", ImageView.class);
    target.buildRecycler = Utils.findRequiredViewAsType(source, R.id.build_recycler, "field 'buildRecycler'", RecyclerView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.tvHouseName = Utils.findRequiredViewAsType(source, R.id.tv_house_name, "field 'tvHouseName'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before clearing the views makes a second unbind throw rather than repeat.
    // Overriding subclasses must call super.
    CertificationBulidingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.buildRecycler = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.tvHouseName = null;
    target.tvRefresh = null;
    target.llRecycler = null;
  }
}
