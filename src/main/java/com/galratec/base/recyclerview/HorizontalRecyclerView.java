/*
 * Horizontal list variant of RecyclerView: every constructor runs init, which attaches a
 * left-to-right, non-reversed LinearLayoutManager, so callers only need to set an adapter.
 */
package com.galratec.base.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class HorizontalRecyclerView extends RecyclerView {
	private LinearLayoutManager layoutManager;

	public HorizontalRecyclerView(Context context) {
		super(context);
		init(context, null);
	}

	public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The attrs argument is not read, the orientation is fixed here, and the manager is kept only
	 * in a private field with no accessor.
	 */
	private void init(Context context, AttributeSet attrs) {
		layoutManager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false);
		setLayoutManager(layoutManager);
	}
}
