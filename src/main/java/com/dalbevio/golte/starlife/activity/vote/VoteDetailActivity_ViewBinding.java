/*
 * Fills the thirteen view fields of VoteDetailActivity from its layout and releases them on
 * unbind. It uses the same find, cast and store steps, then nulls each field, and unbind is
 * allowed once per instance.
 */
package com.dalbevio.golte.starlife.activity.vote;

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
import com.dalbevio.golte.starlife.util.view.MyNestedScrollView;

public class VoteDetailActivity_ViewBinding implements Unbinder {
  private VoteDetailActivity target;

  @UiThread
  public VoteDetailActivity_ViewBinding(VoteDetailActivity target) {
    // The decor view is the root of the whole window, so every id below is searched across the
    // activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoteDetailActivity_ViewBinding(VoteDetailActivity target, View source) {
    this.target = target;

    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare_ = Utils.findRequiredViewAsType(source, R.id.iv_share_, "field 'ivShare_'", ImageView.class);
    // findRequiredView does no cast, so statuBar and vTemp stay plain View fields, and any view
    // class with these ids is accepted.
    target.statuBar = Utils.findRequiredView(source, R.id.v_statusbar, "field 'statuBar'");
    // The layout element with this id must be the project's own MyNestedScrollView type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", MyNestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvsure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvsure'", TextView.class);
    // The end-date field is filled from the tv_date id, not from an id named after the field.
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvEndDate'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.vTemp = Utils.findRequiredView(source, R.id.v_temp, "field 'vTemp'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteDetailActivity target = this.target;
    // target doubles as the once-only guard: after the first unbind it is null, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBar = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivShare_ = null;
    target.statuBar = null;
    target.scrollView = null;
    target.recyclerView = null;
    target.tvsure = null;
    target.tvEndDate = null;
    target.tvTag = null;
    target.ivBg = null;
    target.tvCount = null;
    target.vTemp = null;
  }
}
