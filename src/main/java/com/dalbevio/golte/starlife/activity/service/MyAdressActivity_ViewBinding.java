/*
 * Assigns each view field of `MyAdressActivity` from the view with the matching id, and nulls them
 * all again on `unbind`. The one-argument constructor searches the activity's decor view, so the
 * content view must already be set. Each lookup throws, naming the field, when the id is absent or
 * the view has another type. Two fields share ids with views reused elsewhere in the layout, such
 * as tv_content, and get whichever view the search finds first.
 */
package com.dalbevio.golte.starlife.activity.service;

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

public class MyAdressActivity_ViewBinding implements Unbinder {
  private MyAdressActivity target;

  @UiThread
  public MyAdressActivity_ViewBinding(MyAdressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAdressActivity_ViewBinding(MyAdressActivity target, View source) {
    this.target = target;

    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.Recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'Recycler'", RecyclerView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivNull = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivNull'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvAddAdress = Utils.findRequiredViewAsType(source, R.id.tv_add_adress, "field 'tvAddAdress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdressActivity target = this.target;
    // Clearing `target` first makes a repeated `unbind` throw instead of re-nulling fields. After
    // `unbind`, every bound field of the activity is null, so view code must not run on it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.Recycler = null;
    target.llNodata = null;
    target.tvContent = null;
    target.ivNull = null;
    target.tvAdd = null;
    target.tvAddAdress = null;
  }
}
