/*
 * The setters only store configuration; start() turns it into one ImageView per pager page, the
 * indicator dots and a fresh adapter, and starts the timer. Auto-play is a single Runnable on a
 * main-thread Handler that advances the page and reposts itself. start, touches, and attaching or
 * detaching the view each remove it before posting it again, so at most one copy is pending. The
 * pager's page callbacks keep currentItem, the dot colours and the title in step and swap the
 * wrap-around copies for real pages.
 */
package com.dalbevio.golte.starlife.util.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.util.banner.listener.OnBannerListener;
import com.dalbevio.golte.starlife.util.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: a ViewPager of the images (loaded through the ImageLoader) that wraps around
 * from the last to the first, advances by itself every few seconds unless isAutoPlay(false), and
 * reports taps with the image's index. Style 0 shows no indicator, style 4 the image title and a
 * row of dots at the bottom, any other style only the dots.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final int NOT_INDICATOR = 0;
    private static final int CIRCLE_INDICATOR_TITLE = 4;
    private static final int DELAY_TIME = 3000;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<Object> imageUrls = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int bannerStyle = 1;
    private ImageLoader imageLoader;
    private boolean isAutoPlay = true;
    private OnBannerListener listener;
    /**
     * One view per pager page, including the two wrap-around copies, so its size is count + 2 when
     * count > 1.
     */
    private final List<View> imageViews = new ArrayList<>();
    private int count;
    /**
     * Pager position, from 0 to count + 1 when wrapping, not an image index.
     */
    private int currentItem;
    /**
     * Set by start(); until then, attaching the view does not begin auto-play.
     */
    private boolean started;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                // Example with count 3 (pages 0 to 4): 1→2, 2→3, 3→4, where 4 is the copy of the
                // first image and is swapped to 1 once scrolling stops. If the swap has not
                // happened yet, 4 % 4 + 1 = 1, and 0 also goes to 1.
                currentItem = currentItem % (count + 1) + 1;
                viewPager.setCurrentItem(currentItem);
                // Reposting keeps the loop running. It stops for good once a run finds one image
                // or auto-play off, and only start, a touch release or reattaching restarts it.
                handler.postDelayed(task, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(10), 0, dp(10), 0);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added after the pager, so it is drawn over the bottom 30dp of the images.
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(30), Gravity.BOTTOM));
        bottomBar.setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public Banner setImages(List<?> imageUrls) {
        // A copy is kept, so later edits to the caller's list have no effect until setImages and
        // start() are called again.
        this.imageUrls = imageUrls == null ? new ArrayList<>() : new ArrayList<Object>(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles == null ? new ArrayList<>() : new ArrayList<>(titles);
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from what was set and shows the first image. May be called again with new
     * images.
     */
    public Banner start() {
        // Cancels any pending advance so a repeated start() does not run two timers.
        handler.removeCallbacks(task);
        count = imageUrls.size();
        imageViews.clear();
        // With more than one image the pages are [last, 1..count, first], so swiping past either
        // end lands on a copy that is swapped for the real page when the swipe settles.
        int pages = count > 1 ? count + 2 : count;
        for (int i = 0; i < pages; i++) {
            // Example with count 3: page 0 → (0 − 1 + 3) % 3 = 2, the last image; page 1 → 0; page
            // 4 → 0, the first image again.
            int real = toRealPosition(i);
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(real), imageView);
            }
            // The real index is captured per view, so a tap on a wrap-around copy reports the same
            // index as the original image.
            imageView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.OnBannerClick(real);
                }
            });
            imageViews.add(imageView);
        }
        setIndicator();
        // Removing first keeps repeated start() calls from registering this listener more than
        // once.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new BannerPagerAdapter());
        // With wrapping, page 1 is the first real image; page 0 is the copy of the last.
        currentItem = count > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentItem, false);
        // Called directly so the dots and title show the first image without relying on the pager
        // to report the selection.
        onPageSelected(currentItem);
        started = true;
        if (isAutoPlay && count > 1) {
            handler.postDelayed(task, DELAY_TIME);
        }
        return this;
    }

    private int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        return (position - 1 + count) % count;
    }

    private void setIndicator() {
        indicator.removeAllViews();
        // Example: style 4 with titles and one image shows the title only; style 1 with three
        // images shows three centred dots and no title.
        boolean showTitle = bannerStyle == CIRCLE_INDICATOR_TITLE && !titles.isEmpty();
        boolean showDots = bannerStyle != NOT_INDICATOR && count > 1;
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        bottomBar.setVisibility(showTitle || showDots ? VISIBLE : GONE);
        bottomBar.setGravity(showTitle ? Gravity.CENTER_VERTICAL : Gravity.CENTER);
        if (!showDots) {
            return;
        }
        // The dots get no look here; onPageSelected sets their colour right after.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the empty check so the timer and the idle swap always see the pager's real
        // position.
        currentItem = position;
        if (count == 0) {
            return;
        }
        int real = toRealPosition(position);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The dot of the current image is opaque white and the others are translucent white,
            // each with a fresh oval drawable.
            circle.setColor(i == real ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
        // When there are fewer titles than images, the previous title stays on screen.
        if (real < titles.size()) {
            titleView.setText(titles.get(real));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
            // Example with count 3: settling on page 0 (copy of the last) jumps to page 3, and
            // settling on page 4 jumps to page 1. The jump is not animated, so it goes unseen, and
            // it updates currentItem through onPageSelected.
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Holding the finger on the images pauses auto-play.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay && count > 1) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(task);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Releasing always schedules a full delay from the moment the finger lifts.
                handler.removeCallbacks(task);
                handler.postDelayed(task, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(task);
        if (started && isAutoPlay && count > 1) {
            handler.postDelayed(task, DELAY_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the handler keeps reposting the task while the banner is off screen.
        handler.removeCallbacks(task);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = imageViews.get(position);
            // Views are created once in start() and reused. destroyItem removes them from the
            // container so the pager can add them again later.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
