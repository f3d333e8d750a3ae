/*
 * Vertical list variant of RecyclerView: each constructor calls init to attach a top-to-bottom,
 * non-reversed LinearLayoutManager, and getManager exposes that same instance to callers that need
 * positions or scrolling.
 */
package com.galratec.base.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VerticalRecyclerView extends RecyclerView {
	private LinearLayoutManager layoutManager;

	public VerticalRecyclerView(Context context) {
		super(context);
		init(context, null);
	}

	public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public VerticalRecyclerView(Context context, @Nullable AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * attrs is ignored, and replacing the layout manager later through setLayoutManager would
	 * leave getManager returning this one.
	 */
	private void init(Context context, AttributeSet attrs) {
		layoutManager = new LinearLayoutManager(getContext(),
				LinearLayoutManager.VERTICAL, false);
		setLayoutManager(layoutManager);
	}

	public LinearLayoutManager getManager() {
		return layoutManager;
	}
}
