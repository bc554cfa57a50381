/*
 * Adds fixed pixel offsets around each RecyclerView item, the same for every position.
 */
package com.dalbevio.golte.starlife.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same offsets, in pixels, on its four sides.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int top;
    private int left;
    private int bottom;
    private int right;

    public SpacesItemDecoration(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, unlike the constructor's top, left, bottom,
        // right; new SpacesItemDecoration(8, 4, 8, 4) gives 4 at the sides and 8 above and below.
        outRect.set(left, top, right, bottom);
    }
}
