// Stands in for the delegate of a custom layout on the one-tap sign-in page; the page would hand
// it the inflated layout, whose views findViewById looks up.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    /** Called by the page with the inflated layout. */
    public void setRootView(View view) {
        rootView = view;
        onViewCreated(view);
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
