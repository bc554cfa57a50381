/*
 * Binds and releases the views of a VoteItemViewLayout. The constructor finds each id inside the
 * source view and assigns it to the matching field, and it fails if a view is missing or has the
 * wrong class. unbind then clears every field and the target. A second unbind throws, because the
 * target is already null after the first.
 */
package com.dalbevio.golte.starlife.util.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class VoteItemViewLayout_ViewBinding implements Unbinder {
  private VoteItemViewLayout target;

  /**
   * The single-argument form searches the layout itself for the views.
   */
  @UiThread
  public VoteItemViewLayout_ViewBinding(VoteItemViewLayout target) {
    this(target, target);
  }

  @UiThread
  public VoteItemViewLayout_ViewBinding(VoteItemViewLayout target, View source) {
    this.target = target;

    // The text argument names the field in the exception raised when the view is absent or has
    // another class.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.rePic = Utils.findRequiredViewAsType(source, R.id.re_pic, "field 'rePic'", RelativeLayout.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvAnsPic = Utils.findRequiredViewAsType(source, R.id.tv_answerpic, "field 'tvAnsPic'", TextView.class);
    // No cast is needed here, because vLine is declared as a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivClick = Utils.findRequiredViewAsType(source, R.id.iv_click, "field 'ivClick'", ImageView.class);
    target.ivClick_ = Utils.findRequiredViewAsType(source, R.id.iv_click_, "field 'ivClick_'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy first, so the null check and the clearing both act on the same reference.
    VoteItemViewLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvAnswer = null;
    target.rePic = null;
    target.ivImg = null;
    target.tvAnsPic = null;
    target.vLine = null;
    target.ivClick = null;
    target.ivClick_ = null;
  }
}
