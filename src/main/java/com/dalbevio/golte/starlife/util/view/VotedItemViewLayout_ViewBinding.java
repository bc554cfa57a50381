/*
 * Looks up fifteen child views of a VotedItemViewLayout by resource id inside a source view and
 * stores them in the layout's fields, and unbind sets those fields back to null. The one-argument
 * constructor searches the layout's own view tree. Each binding object can be unbound once only,
 * because the first unbind clears the target and a second call finds it gone and throws.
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

/**
 * Binds the @BindView fields of VotedItemViewLayout by id and clears them in unbind.
 */
public class VotedItemViewLayout_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null here means the bindings were already
   * cleared.
   */
  private VotedItemViewLayout target;

  @UiThread
  public VotedItemViewLayout_ViewBinding(VotedItemViewLayout target) {
    // The layout itself is used as the view tree to search, so its children must already be
    // inflated when this runs.
    this(target, target);
  }

  @UiThread
  public VotedItemViewLayout_ViewBinding(VotedItemViewLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given class, and it puts the quoted field name into that error message.
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivSelect_ = Utils.findRequiredViewAsType(source, R.id.iv_select_, "field 'ivSelect_'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.ivMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'ivMiddle'", ImageView.class);
    target.ivMiddle_ = Utils.findRequiredViewAsType(source, R.id.iv_middle_, "field 'ivMiddle_'", ImageView.class);
    // The field name and the id differ here (tvAnsPic against tv_answerpic), so renaming either
    // one means updating this pair by hand.
    target.tvAnsPic = Utils.findRequiredViewAsType(source, R.id.tv_answerpic, "field 'tvAnsPic'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvCount_ = Utils.findRequiredViewAsType(source, R.id.tv_count_, "field 'tvCount_'", TextView.class);
    target.tvCount2 = Utils.findRequiredViewAsType(source, R.id.tv_count_2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findRequiredViewAsType(source, R.id.tv_count_3, "field 'tvCount3'", TextView.class);
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_count, "field 'llCount'", LinearLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.rePic = Utils.findRequiredViewAsType(source, R.id.re_pic, "field 'rePic'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VotedItemViewLayout target = this.target;
    // The target is read and the field nulled before the views are cleared, so a second unbind
    // fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, code in the layout that still reads these fields gets null and must not use
    // them.
    target.ivSelect = null;
    target.ivImg = null;
    target.ivSelect_ = null;
    target.tvAnswer = null;
    target.ivMiddle = null;
    target.ivMiddle_ = null;
    target.tvAnsPic = null;
    target.tvCount = null;
    target.tvCount_ = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.llCount = null;
    target.llAnswer = null;
    target.rePic = null;
    target.llContent = null;
  }
}
