// Stands in for the app's tab strip library: com.astuetz's PagerSlidingTabStrip (Maven Central) plus
// a colour for the selected tab's text.
package com.library.tabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    private Integer selectedTextColor;
    private boolean follower;
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        applySelectedColor();
    }

    /** true: the selected colour moves to the tab under the indicator while swiping, not only when a page settles. */
    public void setIndicatorinFollower(boolean follower) {
        this.follower = follower;
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        selected = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (follower) select(offset > 0.5f ? position + 1 : position);
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        applySelectedColor();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        applySelectedColor();
    }

    private void select(int position) {
        if (position == selected) return;
        selected = position;
        applySelectedColor();
    }

    private void applySelectedColor() {
        if (selectedTextColor == null || getChildCount() == 0) return;
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab instanceof TextView) ((TextView) tab).setTextColor(i == selected ? selectedTextColor : getTextColor());
        }
    }
}
