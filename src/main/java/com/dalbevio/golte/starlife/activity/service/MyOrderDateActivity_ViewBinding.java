/*
 * Binds the date-picking activity's back icon, title, divider, calendar, time list and confirm
 * button to its fields, and clears them in unbind. Binding runs against the window decor view by
 * default, so the activity's layout must already be set. Unbind works only once per instance.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;

public class MyOrderDateActivity_ViewBinding implements Unbinder {
  private MyOrderDateActivity target;

  @UiThread
  public MyOrderDateActivity_ViewBinding(MyOrderDateActivity target) {
    // Any id not found under the decor view throws during this call, before the activity can use
    // the field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDateActivity_ViewBinding(MyOrderDateActivity target, View source) {
    this.target = target;

    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The divider is fetched as a plain View, so no type check applies, only a check that it is
    // present.
    target.line1 = Utils.findRequiredView(source, R.id.v_line, "field 'line1'");
    // The calendar must be the project's own calendar view class in the layout, or this cast check
    // fails at bind time.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.recyclerTime = Utils.findRequiredViewAsType(source, R.id.recycler_time, "field 'recyclerTime'", RecyclerView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderDateActivity target = this.target;
    // Guards against a repeated unbind; the first call already set the field to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.line1 = null;
    target.calendarView = null;
    target.recyclerTime = null;
    target.tvSure = null;
  }
}
