/*
 * Implements ButterKnife's Unbinder for CertificationCheckHouseActivity. It looks up six required
 * views under a root view, defaulting to the window's decor view, and stores them in the
 * activity's fields until unbind() nulls them again.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class CertificationCheckHouseActivity_ViewBinding implements Unbinder {
  private CertificationCheckHouseActivity target;

  @UiThread
  public CertificationCheckHouseActivity_ViewBinding(CertificationCheckHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationCheckHouseActivity_ViewBinding(CertificationCheckHouseActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another class, and the quoted field
    // name goes into the error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", RelativeLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling target first makes a repeated unbind throw, while this call still clears
    // every view field.
    CertificationCheckHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.llnodata = null;
    target.tvCount = null;
    target.tvAdd = null;
  }
}
