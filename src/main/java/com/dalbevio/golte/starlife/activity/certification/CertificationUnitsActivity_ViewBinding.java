/*
 * Connects each view field of CertificationUnitsActivity to the view with its id, and clears those
 * fields again on unbind. The single-argument constructor searches the window's decor view. Each
 * lookup is required and typed, so a layout that lacks an id, or holds a different view class
 * under it, fails at bind time rather than later when the field is used.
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

public class CertificationUnitsActivity_ViewBinding implements Unbinder {
  private CertificationUnitsActivity target;

  @UiThread
  public CertificationUnitsActivity_ViewBinding(CertificationUnitsActivity target) {
    // The whole window is the search root, so setContentView must already have run, as it does in
    // onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationUnitsActivity_ViewBinding(CertificationUnitsActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivClose'", ImageView.class);
    target.unitsRecycler = Utils.findRequiredViewAsType(source, R.id.units_recycler, "field 'unitsRecycler'", RecyclerView.class);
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
    CertificationUnitsActivity target = this.target;
    // The target is nulled before the fields, so a second unbind throws instead of quietly
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the activity finds null.
    target.tvTitle = null;
    target.ivClose = null;
    target.unitsRecycler = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.tvHouseName = null;
    target.tvRefresh = null;
    target.llRecycler = null;
  }
}
