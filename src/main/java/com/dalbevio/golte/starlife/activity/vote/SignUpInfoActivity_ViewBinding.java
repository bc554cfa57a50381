/*
 * Wires the nineteen view fields of SignUpInfoActivity to views in its layout and clears them
 * again. A constructor looks up each id under a root view, casts the view to the field's type and
 * stores it on the activity. unbind later nulls every one of those fields and drops the activity
 * reference, so it may run only once per binding instance.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

import me.codeboy.android.aligntextview.AlignTextView;

public class SignUpInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null after unbind, which is how a second unbind is
   * detected.
   */
  private SignUpInfoActivity target;

  @UiThread
  public SignUpInfoActivity_ViewBinding(SignUpInfoActivity target) {
    // Binding against the window's decor view searches the whole activity hierarchy, so this form
    // is meant for use after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignUpInfoActivity_ViewBinding(SignUpInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the found view is not of the given
    // class, and the quoted text names the field in that error. A field name need not match its
    // id, as reAdress/re_layout and tvSubmit/tv_sure show.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.llAddView = Utils.findRequiredViewAsType(source, R.id.ll_addview, "field 'llAddView'", LinearLayout.class);
    target.llHistroy = Utils.findRequiredViewAsType(source, R.id.ll_histroy, "field 'llHistroy'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.reAdress = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'reAdress'", RelativeLayout.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.ivimg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivimg'", ImageView.class);
    // These three fields use the AlignTextView type, so the layout views with these ids must be
    // that class or a subclass of it.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", AlignTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AlignTextView.class);
    // tv_adress here and tv_address above are two distinct ids bound to two different fields.
    target.tvsAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvsAdress'", AlignTextView.class);
    target.recyclerCer = Utils.findRequiredViewAsType(source, R.id.recycler_cer, "field 'recyclerCer'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSubmit'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUpInfoActivity target = this.target;
    // Because this.target is nulled before the fields are cleared, a repeat call stops here with
    // an exception instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.llAdd = null;
    target.llAddView = null;
    target.llHistroy = null;
    target.recycler = null;
    target.tvCount = null;
    target.tvMore = null;
    target.scrollView = null;
    target.reAdress = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.ivimg = null;
    target.tvContent = null;
    target.tvDate = null;
    target.tvsAdress = null;
    target.recyclerCer = null;
    target.tvSubmit = null;
    target.tvTag = null;
  }
}
