/*
 * Binds IdentityResultActivity's six views to its fields and clears them on unbind. The views are
 * looked up from the decor view, or from a given root, and each one is required to exist with the
 * expected class. unbind() may run only once.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class IdentityResultActivity_ViewBinding implements Unbinder {
  private IdentityResultActivity target;

  @UiThread
  public IdentityResultActivity_ViewBinding(IdentityResultActivity target) {
    // The decor view root means the layout must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityResultActivity_ViewBinding(IdentityResultActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class fails here, and the quoted text names the field in that
    // error.
    target.ivback = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivback'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tvHome'", TextView.class);
    target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
    target.tvTipsOne = Utils.findRequiredViewAsType(source, R.id.tv_tips_one, "field 'tvTipsOne'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityResultActivity target = this.target;
    // Guards against a second unbind(); the next line is what makes a later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the views that the activity would otherwise keep after
    // unbinding.
    target.ivback = null;
    target.tvTitle = null;
    target.tvTips = null;
    target.tvHome = null;
    target.tvHouse = null;
    target.tvTipsOne = null;
  }
}
