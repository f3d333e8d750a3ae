/*
 * Builds a centred horizontal row of equal oval dots, one child View per adapter page, and links
 * it to a ViewPager. setViewPager moves the page listener to the new pager, clears and rebuilds
 * the dots, then lights the current page. Each later page selection runs the same alpha pass
 * through that listener.
 */
package com.velmedex.cloudcamera.customview.viewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of the ViewPager given to setViewPager, the current page's dot full
 * and the others faint. Setting the pager again (e.g. after its page count changed) rebuilds them.
 */
public class CircleIndicator extends LinearLayout {

    private static final int DOT_COLOR = 0xFF757575;
    private ViewPager viewPager;
    /**
     * Kept in a field so this same instance can be removed from an earlier pager; without that,
     * the old pager would keep changing these dots.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        removeAllViews();
        // A pager with no adapter yields no dots, and select then finds no children and does
        // nothing.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dot diameter of 6 dp in pixels: at density 2.0 this is 12 px, with 6 px margins on
        // either side, so neighbouring dots sit 12 px apart.
        int size = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(DOT_COLOR);
            View dotView = new View(getContext());
            dotView.setBackground(dot);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(dotView, lp);
        }
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Children are added in page order, so child index equals page position; a position
            // past the last dot leaves every dot faint.
            getChildAt(i).setAlpha(i == position ? 1f : 0.35f);
        }
    }
}
