/*
 * Binds the map, search and result views of LocationListActivity. Several fields have names unlike
 * their ids, as listed below. Two RecyclerViews are bound, one from listview and one from
 * recycler. Every lookup is required, a missing id throws an IllegalStateException naming the
 * field, and unbind can run only once.
 */
package com.dalbevio.golte.starlife.activity.service;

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

import com.amap.api.maps.MapView;
import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of LocationListActivity by id and clears them in unbind.
 */
public class LocationListActivity_ViewBinding implements Unbinder {
  private LocationListActivity target;

  @UiThread
  public LocationListActivity_ViewBinding(LocationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationListActivity_ViewBinding(LocationListActivity target, View source) {
    this.target = target;

    // mapView comes from the AMap SDK; the view with id map must be that class, or binding fails.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    // ivClose is bound to iv_back.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivClose'", ImageView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // recyclerView uses the listview id, while recyclersearch below uses recycler; the two must
    // not be mixed up when either is edited.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'recyclerView'", RecyclerView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    // nullImg maps to iv_img.
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // searchEditTextView maps to edittext and expects an AppCompatEditText.
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'searchEditTextView'", AppCompatEditText.class);
    target.recyclersearch = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclersearch'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tvTips maps to tv_content.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so any later unbind fails at once.
    this.target = null;

    target.mapView = null;
    target.ivClose = null;
    target.tvCity = null;
    target.recyclerView = null;
    target.ivLoading = null;
    target.tvSearch = null;
    target.llnodata = null;
    target.nullImg = null;
    target.tvCancel = null;
    target.searchEditTextView = null;
    target.recyclersearch = null;
    target.tvTitle = null;
    target.tvTips = null;
  }
}
