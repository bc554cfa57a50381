/*
 * Connects SettingActivity's annotated view fields to the views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view. The two-argument one looks
 * up each id in the given root, casts the view to the field's type and assigns it. Butterknife's
 * findRequiredViewAsType throws an exception naming the field when an id is missing or has the
 * wrong type. unbind sets every field back to null so the views are no longer reachable from the
 * activity.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalbevio.golte.starlife.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Every lookup must succeed, because the activity's code after binding uses these fields
        // without null checks.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.setting_recycler, "field 'recyclerView'", RecyclerView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvExit = Utils.findRequiredViewAsType(source, R.id.login_exit_btn, "field 'tvExit'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.reClear = Utils.findRequiredViewAsType(source, R.id.re_clear, "field 'reClear'", RelativeLayout.class);
        target.refeed = Utils.findRequiredViewAsType(source, R.id.re_feed, "field 'refeed'", RelativeLayout.class);
        target.reUpdate = Utils.findRequiredViewAsType(source, R.id.re_update, "field 'reUpdate'", RelativeLayout.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
        target.reNotice = Utils.findRequiredViewAsType(source, R.id.re_notice, "field 'reNotice'", RelativeLayout.class);
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ivBack = null;
        target.tvExit = null;
        target.tvTitle = null;
        target.reClear = null;
        target.refeed = null;
        target.reUpdate = null;
        target.tvUpdate = null;
        target.tvCache = null;
        target.reNotice = null;
        target.tvNotice = null;
    }
}
