package com.galratec.base.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 
 * support for runtime loading
 * 
 */
public abstract class EndlessRecyclerViewScrollListener extends
		RecyclerView.OnScrollListener {
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 5;
	// The current offset index of data you have loaded
	private int start = 0;
	// The total number of items in the dataset after the last load
	private int previousTotalItemCount = 0;
	// True if we are still waiting for the last set of data to load.
	private boolean loading = true;
	// Sets the starting offset index
	private int startingIndex = 0;

	/**
	 * Constructors accept only linear, grid or staggered managers, which fixes the branches
	 * onScrolled can take.
	 */
	RecyclerView.LayoutManager mLayoutManager;

	public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager,
			int offset) {
		this.mLayoutManager = layoutManager;
		// Threshold counts items, so it scales with spans. With 3 spans, 5 rows become 15 items.
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
		this.start = offset;
		this.startingIndex = offset;
	}

	public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager,
			int offset) {
		// A plain linear list keeps the threshold of 5 items.
		this.mLayoutManager = layoutManager;
		this.start = offset;
		this.startingIndex = offset;
	}

	public EndlessRecyclerViewScrollListener(
			StaggeredGridLayoutManager layoutManager, int offset) {
		this.mLayoutManager = layoutManager;
		visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
		this.start = offset;
		this.startingIndex = offset;
	}

	/**
	 * Returns the largest position across all spans, or 0 for an empty array.
	 */
	public int getLastVisibleItem(int[] lastVisibleItemPositions) {
		int maxSize = 0;
		for (int i = 0; i < lastVisibleItemPositions.length; i++) {
			if (i == 0) {
				maxSize = lastVisibleItemPositions[i];
			} else if (lastVisibleItemPositions[i] > maxSize) {
				maxSize = lastVisibleItemPositions[i];
			}
		}
		return maxSize;
	}

	// This happens many times a second during a scroll, so be wary of the code
	// you place here.
	// We are given a few useful parameters to help us work out if we need to
	// load some more data,
	// but first we check if we are waiting for the previous load to finish.
	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		int lastVisibleItemPosition = 0;
		// The layout manager's count, read on every scroll callback.
		int totalItemCount = mLayoutManager.getItemCount();

		// The staggered check comes first because its last visible item must be merged from one
		// position per span.
		if (mLayoutManager instanceof StaggeredGridLayoutManager) {
			int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager)
					.findLastVisibleItemPositions(null);
			// get maximum element within the list
			lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
		} else if (mLayoutManager instanceof LinearLayoutManager) {
			lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		} else if (mLayoutManager instanceof GridLayoutManager) {
			lastVisibleItemPosition = ((GridLayoutManager) mLayoutManager)
					.findLastVisibleItemPosition();
		}

		// If the total item count has dropped below the previous one, assume
		// the list is invalidated and should be reset back to initial state
		if (totalItemCount < previousTotalItemCount) {
			this.start = this.startingIndex;
			this.previousTotalItemCount = totalItemCount;
			// An empty list re-arms loading, so the first non-zero count is taken as load
			// completion rather than starting a new request.
			if (totalItemCount == 0) {
				this.loading = true;
			}
		}
		// If it’s still loading, we check to see if the dataset count has
		// changed, if so we conclude it has finished loading and update the
		// total item count.
		if (loading && (totalItemCount > previousTotalItemCount)) {
			loading = false;
			previousTotalItemCount = totalItemCount;
		}

		// If it isn’t currently loading, we check to see if we have breached
		// the visibleThreshold and need to reload more data.
		// If we do need to reload some more data, we execute onLoadMore to
		// fetch the data.
		if (!loading
				&& (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
			// The offset moves forward by 20 before the call. With offset 0, the first onLoadMore
			// receives 20.
			start = start + 20;
			onLoadMore(start, totalItemCount);
			// Set after the call, so onLoadMore runs before the flag blocks repeat requests.
			loading = true;
		}
	}

	// Defines the process for actually loading more data from the given offset
	public abstract void onLoadMore(int offset, int totalItemsCount);
}
