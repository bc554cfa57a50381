/*
 * Connects each @BindView field of CityPickerActivity to its view. The constructor looks up every
 * id in the source view, checking that the view has the expected type, and stores it in the
 * matching field. unbind sets all of those fields back to null. The target reference is cleared
 * first, so a second unbind throws.
 */
package com.dalbevio.golte.starlife.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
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

public class CityPickerActivity_ViewBinding implements Unbinder {
  private CityPickerActivity target;

  @UiThread
  public CityPickerActivity_ViewBinding(CityPickerActivity target) {
    // Searches the window's decor view, so any id in the activity's whole layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityPickerActivity_ViewBinding(CityPickerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview_all_city, "field 'mListView'", ListView.class);
    target.overlay = Utils.findRequiredViewAsType(source, R.id.tv_letter_overlay, "field 'overlay'", TextView.class);
    target.mLetterBar = Utils.findRequiredViewAsType(source, R.id.side_letter_bar, "field 'mLetterBar'", SideLetterBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'searchEditTextView'", AppCompatEditText.class);
    target.mlayout = Utils.findRequiredViewAsType(source, R.id.re_layout, "field 'mlayout'", RelativeLayout.class);
    target.llnodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llnodata'", LinearLayout.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvTips'", TextView.class);
    target.nullImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'nullImg'", ImageView.class);
    target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag_, "field 'tvTag'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_located, "field 'tvLocation'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityPickerActivity target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields are nulled is what makes a repeated unbind reach the
    // exception above.
    this.target = null;

    target.mListView = null;
    target.overlay = null;
    target.mLetterBar = null;
    target.tvTitle = null;
    target.ivback = null;
    target.searchEditTextView = null;
    target.mlayout = null;
    target.llnodata = null;
    target.tvTips = null;
    target.nullImg = null;
    target.llLocation = null;
    target.tvTag = null;
    target.tvLocation = null;
    target.tvChange = null;
  }
}
