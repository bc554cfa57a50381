/*
 * Binds DoingCodeDetailActivity's view fields to its layout for Butter Knife and releases them on
 * unbind. The constructor looks up each id in the root view and casts it to the field's type. It
 * stops at the first missing id or mismatched type with an exception naming the field. The address
 * and date fields require the layout to use AlignTextView from the aligntextview library rather
 * than a plain TextView, and the divider field accepts any view. target holds the activity until
 * unbind, which may be called once.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * Binds the @BindView fields of DoingCodeDetailActivity by id and clears them in unbind.
 */
public class DoingCodeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null afterwards marks the bindings as released.
   */
  private DoingCodeDetailActivity target;

  @UiThread
  public DoingCodeDetailActivity_ViewBinding(DoingCodeDetailActivity target) {
    // Uses the decor view as root, so the activity must have set its content view first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoingCodeDetailActivity_ViewBinding(DoingCodeDetailActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // Field names differ from ids for tvTips, llRight, ivMore and others, so check the id, not the
    // name, when editing the layout.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_statustips, "field 'tvTips'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The cast requires an AlignTextView here and on the next line; a plain TextView under this id
    // throws during binding.
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", AlignTextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", AlignTextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_code_right, "field 'llRight'", LinearLayout.class);
    // Uses the lowercase scrollview id, unlike the scrollView id used by the list screens' layout.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_what, "field 'ivMore'", ImageView.class);
    target.tvAssess = Utils.findRequiredViewAsType(source, R.id.tv_assess, "field 'tvAssess'", TextView.class);
    target.reAssess = Utils.findRequiredViewAsType(source, R.id.re_assess, "field 'reAssess'", RelativeLayout.class);
    target.recyclerAssess = Utils.findRequiredViewAsType(source, R.id.recycler_assess, "field 'recyclerAssess'", RecyclerView.class);
    target.recyclerQ = Utils.findRequiredViewAsType(source, R.id.recycler_q, "field 'recyclerQ'", RecyclerView.class);
    target.frAssess = Utils.findRequiredViewAsType(source, R.id.fr_assess, "field 'frAssess'", FrameLayout.class);
    // No type check is made, so any view carrying v_line satisfies this field.
    target.vline = Utils.findRequiredView(source, R.id.v_line, "field 'vline'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DoingCodeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw rather than run twice.
    this.target = null;

    // Each view reference is dropped so the activity no longer holds its view tree.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvInfo = null;
    target.llInfo = null;
    target.recycler = null;
    target.llAdd = null;
    target.tvStatus = null;
    target.tvTips = null;
    target.tvContent = null;
    target.tvAdress = null;
    target.tvDate = null;
    target.tvCode = null;
    target.ivCode = null;
    target.llRight = null;
    target.scrollView = null;
    target.ivMore = null;
    target.tvAssess = null;
    target.reAssess = null;
    target.recyclerAssess = null;
    target.recyclerQ = null;
    target.frAssess = null;
    target.vline = null;
  }
}
