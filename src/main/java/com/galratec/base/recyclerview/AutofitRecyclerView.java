/*
 * Grid-style RecyclerView that installs its own GridLayoutManager at construction and, when a
 * positive column width is known, recomputes the span count on each measure so that as many
 * fixed-width columns fit as the measured width allows. The column width comes from the
 * android:columnWidth XML attribute or from setColumnWidth. A flag read by the scroll-range and
 * touch-intercept overrides can switch vertical scrolling off.
 */
package com.galratec.base.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 
 * Auto fit gridview
 * 
 */
public class AutofitRecyclerView extends RecyclerView {
	private GridLayoutManager manager;
	/**
	 * -1 means no column width, so onMeasure leaves the span count at the 1 set in init.
	 */
	private int columnWidth = -1;
	private boolean verticleScrollingEnabled = true;

	public AutofitRecyclerView(Context context) {
		super(context);
		init(context, null);
	}

	public AutofitRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AutofitRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void enableVersticleScroll(boolean enable) {
		verticleScrollingEnabled = enable;
	}

	public boolean isVerticleScrollingEnabled() {
		return verticleScrollingEnabled;
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			int[] attrsArray = { android.R.attr.columnWidth };
			TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
			// A missing attribute yields -1, which keeps auto-fit off.
			columnWidth = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}
		manager = new GridLayoutManager(getContext(), 1);
		setLayoutManager(manager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (columnWidth > 0) {
			// Integer division floors, and max keeps at least one column: a width of 1080 px with
			// columnWidth 300 gives 3, while a width of 250 gives 0, raised to 1.
			int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
			manager.setSpanCount(spanCount);
		}
	}

	public GridLayoutManager getManager() {
		return manager;
	}

	public void setColumnWidth(int width) {
		// Takes effect on the next measure pass, since nothing here requests a layout.
		columnWidth = width;
	}

	@Override
	public int computeVerticalScrollRange() {
		if (isVerticleScrollingEnabled()) {
			return super.computeVerticalScrollRange();
		}
		// Returns a zero range when disabled, so no vertical scrollbar extent is reported.
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (isVerticleScrollingEnabled()) {
			return super.onInterceptTouchEvent(event);
		}
		// Returning false when disabled leaves gestures with the child views instead of the list
		// taking them over.
		return false;
	}
}
