/*
 * Fills the eighteen view fields of DoingDetailActivity from its layout and empties them in
 * unbind. Construction looks each one up by id, in the decor view or in a given root, and assigns
 * it straight into the activity's fields. unbind nulls the same set, so the activity stops
 * referencing those views. Call it from the UI thread after the content view exists; unbind works
 * only once.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

/**
 * Binds the @BindView fields of DoingDetailActivity by id and clears them in unbind.
 */
public class DoingDetailActivity_ViewBinding implements Unbinder {
  private DoingDetailActivity target;

  @UiThread
  public DoingDetailActivity_ViewBinding(DoingDetailActivity target) {
    // Uses the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoingDetailActivity_ViewBinding(DoingDetailActivity target, View source) {
    this.target = target;

    // Any id missing from the layout, or bound to a view of another class, throws at this point
    // and names the field in the message.
    target.tvsure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvsure'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivShare_ = Utils.findRequiredViewAsType(source, R.id.iv_share_, "field 'ivShare_'", ImageView.class);
    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivbg'", ImageView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImage'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAdress = Utils.findRequiredViewAsType(source, R.id.tv_adress, "field 'tvAdress'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tv_enddate, "field 'tvEndDate'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    // Plain findRequiredView: statuBar is typed as View, so only its presence is checked, not its
    // class.
    target.statuBar = Utils.findRequiredView(source, R.id.v_statusbar, "field 'statuBar'");
    // The same scrollView id is bound as a SwipeRefreshLayout in
    // DoingCodeListActivity_ViewBinding, so each activity's layout must hold the class its own
    // binding asks for.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvWar = Utils.findRequiredViewAsType(source, R.id.tv_waring, "field 'tvWar'", TextView.class);
    target.llWaring = Utils.findRequiredViewAsType(source, R.id.ll_waring, "field 'llWaring'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoingDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.tvsure = null;
    target.ivBack = null;
    target.ivShare_ = null;
    target.llBar = null;
    target.tvTitle = null;
    target.ivbg = null;
    target.ivImage = null;
    target.tvContent = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.tvAdress = null;
    target.tvEndDate = null;
    target.webView = null;
    target.statuBar = null;
    target.scrollView = null;
    target.tvTag = null;
    target.tvWar = null;
    target.llWaring = null;
  }
}
