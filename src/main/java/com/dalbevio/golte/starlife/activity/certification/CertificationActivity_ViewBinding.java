/*
 * Implements ButterKnife's Unbinder for CertificationActivity. The constructor looks up seventeen
 * views by resource id under a root view and writes each one into a field of the activity.
 * unbind() later writes null back into every one of those fields. The one-argument constructor
 * searches the window's decor view, so it must run after the activity has set its content view.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.view.SideLetterBar;

public class CertificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(). unbind() sets it to null, which is how a
   * second call is detected.
   */
  private CertificationActivity target;

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // Delegating with the decor view lets each id below be found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificationActivity_ViewBinding(CertificationActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes the helper throw
    // with the quoted field name in its message. Fields are assigned in order, so a failure leaves
    // the later fields unset.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.locate_recycler, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocatedCity = Utils.findRequiredViewAsType(source, R.id.tv_located, "field 'tvLocatedCity'", TextView.class);
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'searchEditTextView'", AppCompatEditText.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivClose'", ImageView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.llRecycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'llRecycler'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.cityLayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'cityLayout'", RelativeLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'overlay'", TextView.class);
    // The layout element with this id must be the app's own SideLetterBar class or a subclass, or
    // the cast check fails.
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first means a repeated call sees null and
    // throws. The local still lets this call clear the views.
    CertificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the activity's references to its views. Subclasses that
    // override unbind must call super, as @CallSuper requires.
    target.recyclerView = null;
    target.tvTitle = null;
    target.tvLocatedCity = null;
    target.searchEditTextView = null;
    target.ivClose = null;
    target.tvChange = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.tvRefresh = null;
    target.llRecycler = null;
    target.tvTag = null;
    target.cityLayout = null;
    target.mListView = null;
    target.overlay = null;
    target.mLetterBar = null;
    target.llLocation = null;
  }
}
