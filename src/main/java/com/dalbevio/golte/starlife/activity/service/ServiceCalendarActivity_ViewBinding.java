/*
 * Looks up seventeen views of a ServiceCalendarActivity by resource id and stores them in the
 * activity's fields, then sets those fields back to null on unbind. The constructor does every
 * lookup at once, so each id must exist in the layout when it runs. The instance holds the
 * activity only between construction and unbind, and unbind may be called once.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;

public class ServiceCalendarActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null once unbind has run, which is how a second unbind is detected.
   */
  private ServiceCalendarActivity target;

  @UiThread
  public ServiceCalendarActivity_ViewBinding(ServiceCalendarActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceCalendarActivity_ViewBinding(ServiceCalendarActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, if the id is missing or the view
    // is not of the requested class. A layout change that drops or retypes one of these views
    // therefore fails here rather than at first use.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.tv_plus, "field 'tvPlus'", TextView.class);
    target.tvServiced = Utils.findRequiredViewAsType(source, R.id.tv_serviced, "field 'tvServiced'", TextView.class);
    target.tvBooking = Utils.findRequiredViewAsType(source, R.id.tv_booking, "field 'tvBooking'", TextView.class);
    target.llBooking = Utils.findRequiredViewAsType(source, R.id.ll_booking, "field 'llBooking'", LinearLayout.class);
    target.llBookingNull = Utils.findRequiredViewAsType(source, R.id.ll_bookingnull, "field 'llBookingNull'", LinearLayout.class);
    target.tvBookingNull = Utils.findRequiredViewAsType(source, R.id.tv_booking_null, "field 'tvBookingNull'", TextView.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_oder, "field 'llOrder'", LinearLayout.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvReserved = Utils.findRequiredViewAsType(source, R.id.tv_reserved, "field 'tvReserved'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNum'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceCalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind fail at the check above.
    this.target = null;

    // After this, the activity sees null in every bound field, so its code must not touch these
    // views once the binding is released.
    target.ivback = null;
    target.tvTitle = null;
    target.calendarView = null;
    target.recyclerView = null;
    target.tvPlus = null;
    target.tvServiced = null;
    target.tvBooking = null;
    target.llBooking = null;
    target.llBookingNull = null;
    target.tvBookingNull = null;
    target.llOrder = null;
    target.llService = null;
    target.tvTips = null;
    target.tvReserved = null;
    target.tvNum = null;
    target.tvGo = null;
    target.scrollView = null;
  }
}
