/*
 * Binds the room activity's views from a view tree onto its fields, and clears them again when
 * unbound. Building the binding looks up each view by id once. unbind drops the activity reference
 * first and then nulls every field, so a second unbind throws instead of running twice.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CertificationRoomActivity_ViewBinding implements Unbinder {
  private CertificationRoomActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must already be set
   * before this runs.
   */
  @UiThread
  public CertificationRoomActivity_ViewBinding(CertificationRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationRoomActivity_ViewBinding(CertificationRoomActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is of
    // another type, so the layout must hold all ten ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'searchEditTextView'", AppCompatEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivClose'", ImageView.class);
    target.roomRecycler = Utils.findRequiredViewAsType(source, R.id.room_recycler, "field 'roomRecycler'", RecyclerView.class);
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
    // Copying the reference to a local lets the binding be marked released before the view fields
    // are cleared.
    CertificationRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.searchEditTextView = null;
    target.ivClose = null;
    target.roomRecycler = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.tvHouseName = null;
    target.tvRefresh = null;
    target.llRecycler = null;
  }
}
