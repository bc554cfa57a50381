/*
 * Gives grid items a horizontal gap between columns and a top gap for every item whose position is
 * at least spanCount. The RecyclerView asks getItemOffsets for each child, and the offsets come
 * only from its adapter position.
 */
package com.dalbevio.golte.starlife.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends  RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;     //几列
    private boolean includeEdge;

    public GridDividerItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
         int position=parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        RecyclerView.LayoutParams params =
                (RecyclerView.LayoutParams) view.getLayoutParams();
        int lastViewPosition = params.getViewLayoutPosition();
        int allPosition=parent.getAdapter().getItemCount();

        outRect.top=0;
        outRect.bottom=0;
        // Odd positions take spacing on the left and even ones on the right. In two columns
        // neighbours are therefore 2×spacing apart while the outer edges stay flush; position 3
        // gets left = spacing.
        if ((position+1)%2==0){
            outRect.right=0;
            outRect.left=spacing;
        }else {
            outRect.right=spacing;
            outRect.left=0;
        }

        // With spanCount 2, only positions 2 and up get a top gap of twice the spacing.
        if (position>=spanCount) {
            outRect.top  = spacing*2;
        }

    }
}
