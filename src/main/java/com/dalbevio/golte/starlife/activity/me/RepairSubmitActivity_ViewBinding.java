/*
 * Binds eighteen views of RepairSubmitActivity to its fields and nulls them again in unbind. The
 * single-argument constructor uses the activity's window decor view as the root, so it works only
 * once the content view is set. The two-argument form accepts any root view that holds every id.
 * Each lookup goes through Utils.findRequiredViewAsType, which throws with the quoted field name
 * when an id is missing or the view is not of the requested type. So a layout change that drops or
 * retypes one of these views fails at bind time rather than later.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.view.record.VoiceTextView;

public class RepairSubmitActivity_ViewBinding implements Unbinder {
  private RepairSubmitActivity target;

  @UiThread
  public RepairSubmitActivity_ViewBinding(RepairSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairSubmitActivity_ViewBinding(RepairSubmitActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Here tvManager is bound from tv_sure, not tv_read as in RepairActivity, so the two screens'
    // same-named fields point at different ids.
    target.tvManager = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvManager'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The view at tv_save must be the project's VoiceTextView class; a plain TextView there fails
    // the type check.
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", VoiceTextView.class);
    target.tvnull = Utils.findRequiredViewAsType(source, R.id.tv_null_tips, "field 'tvnull'", TextView.class);
    target.llVoice = Utils.findRequiredViewAsType(source, R.id.ll_voice, "field 'llVoice'", LinearLayout.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAdress'", TextView.class);
    target.tvAdressSub = Utils.findRequiredViewAsType(source, R.id.tv_address_sub, "field 'tvAdressSub'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'editText'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // mRoot is the layout's root RelativeLayout; relayout is a separate view found by re_layout.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'imageView'", ImageView.class);
    target.relayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'relayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepairSubmitActivity target = this.target;
    // Clearing target before the fields makes a repeated call throw instead of nulling the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvManager = null;
    target.recycler = null;
    target.tvSave = null;
    target.tvnull = null;
    target.llVoice = null;
    target.tvClear = null;
    target.tvAdress = null;
    target.tvAdressSub = null;
    target.tvTag = null;
    target.editText = null;
    target.tvCount = null;
    target.mRoot = null;
    target.tvTips = null;
    target.tvTime = null;
    target.imageView = null;
    target.relayout = null;
  }
}
