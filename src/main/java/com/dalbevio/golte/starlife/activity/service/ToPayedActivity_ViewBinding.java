/*
 * Connects ToPayedActivity's view fields to the views in its layout and disconnects them again.
 * The one-argument constructor searches the activity window's decor view, and the two-argument one
 * searches any given root. Each view is looked up by id, checked for type, and written directly
 * into the activity's package-private field, which is why those fields are not private. unbind
 * sets every field to null and clears target, so a second unbind throws IllegalStateException. The
 * ids and types here must match the activity's @BindView fields.
 */
package com.dalbevio.golte.starlife.activity.service;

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

public class ToPayedActivity_ViewBinding implements Unbinder {
  private ToPayedActivity target;

  @UiThread
  public ToPayedActivity_ViewBinding(ToPayedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToPayedActivity_ViewBinding(ToPayedActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing from the layout or belongs to a
    // view of another type.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.recyclerMethod = Utils.findRequiredViewAsType(source, R.id.recyclermethod, "field 'recyclerMethod'", RecyclerView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayedActivity target = this.target;
    // target doubles as the bound flag, so calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivback = null;
    target.tvTitle = null;
    target.llTop = null;
    target.tvCount = null;
    target.tvPay = null;
    target.recyclerMethod = null;
    target.tvInfo = null;
    target.tvSum = null;
    target.tvAdress = null;
    target.tvDay = null;
    target.tvHour = null;
    target.tvMin = null;
  }
}
