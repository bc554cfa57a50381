/*
 * ButterKnife binding that looks up ServiceGoldViewLayout's three annotated views by id and clears
 * them again on unbind.
 */
package com.dalbevio.golte.starlife.util.view.serviceview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class ServiceGoldViewLayout_ViewBinding implements Unbinder {
  private ServiceGoldViewLayout target;

  @UiThread
  public ServiceGoldViewLayout_ViewBinding(ServiceGoldViewLayout target) {
    // With one argument, the layout itself is the view tree searched for the ids.
    this(target, target);
  }

  @UiThread
  public ServiceGoldViewLayout_ViewBinding(ServiceGoldViewLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another type, naming the field in
    // the message.
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvSubTag = Utils.findRequiredViewAsType(source, R.id.tv_sub_tag, "field 'tvSubTag'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceGoldViewLayout target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
    target.tvSubTag = null;
    target.recyclerView = null;
  }
}
