/*
 * Binds the search activity's views onto its fields, including the tag flow layout and both result
 * lists, and clears them on unbind. Building the binding looks up each id once. unbind releases
 * the activity reference before nulling the fields, so calling it a second time throws.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CertificationSearchViewActivity_ViewBinding implements Unbinder {
  private CertificationSearchViewActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run.
   */
  @UiThread
  public CertificationSearchViewActivity_ViewBinding(CertificationSearchViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationSearchViewActivity_ViewBinding(CertificationSearchViewActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type. The
    // cancel text view is bound to the field ivClose.
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'searchEditTextView'", AppCompatEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'ivClose'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.cityrecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'cityrecycler'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_commodity, "field 'recyclerView'", RecyclerView.class);
    target.tvCityTag = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCityTag'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Holding the target in a local lets the binding be marked released before its view fields are
    // cleared.
    CertificationSearchViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditTextView = null;
    target.ivClose = null;
    target.mFlowLayout = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.cityrecycler = null;
    target.recyclerView = null;
    target.tvCityTag = null;
    target.tvTag = null;
  }
}
