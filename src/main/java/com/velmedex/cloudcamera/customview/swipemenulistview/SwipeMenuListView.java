/*
 * Wraps the caller's adapter so every row is a SwipeMenuLayout, and steers touches with a small
 * state machine: at a down it finds the row under the finger, a sideways move past the slop turns
 * the gesture into a swipe of that row, a vertical one into a normal scroll. A down while a menu
 * is open first closes it. On release the row settles open or closed, and openRow tracks the open
 * row.
 */
package com.velmedex.cloudcamera.customview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under a horizontal drag to show the buttons that the
 * SwipeMenuCreator put in their menu. One row is open at a time; touching elsewhere closes it. The
 * adapter's own views, view types and click listeners work as in a plain ListView.
 */
public class SwipeMenuListView extends ListView {

    /**
     * States of one gesture: NONE until decided, SWIPE while a row follows the finger, SCROLL once
     * vertical travel wins, CLOSING when its down only closed an open menu.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;
    private static final int TOUCH_CLOSING = 3;

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private int touchState;
    private float downX;
    private float downY;
    private float downOffset;
    /** Row under the finger, and the row whose menu is open. */
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter set is wrapped anew; null clears the list as in a plain ListView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting a down that only closes a menu keeps the row's content and buttons from
        // seeing a tap.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onDown(ev)) {
            return true;
        }
        // Taking over at the first sideways move past the slop takes the gesture from a child that
        // had the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // A gesture that closed a menu is swallowed to its end, so it neither scrolls the list nor
        // clicks a row.
        if (touchState == TOUCH_CLOSING) {
            if (end) {
                touchState = TOUCH_NONE;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Also tried here, for gestures whose down the list handled itself because no child
            // took it.
            startSwipe(ev);
        }
        if (touchState != TOUCH_SWIPE) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // From offset 0, a move 120 px left gives 0 - (-120) = 120; setOffset clamps it to the
            // menu width.
            touchRow.setOffset(downOffset - (ev.getX() - downX));
        } else if (end) {
            touchState = TOUCH_NONE;
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(touchRow.getPosition());
            }
            // Settles at the nearer end: with a 300 px menu a release at 160 opens it, one at 140
            // closes it.
            setRowOpen(touchRow, touchRow.getOffset() > touchRow.getMenuWidth() / 2f);
        }
        return true;
    }

    /** Finds the touched row. A touch outside the open menu closes it and is used up; returns true then. */
    private boolean onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        // pointToPosition gives -1 when no row is under the point, and getChildAt returns null for
        // an index out of range; a child that is not a SwipeMenuLayout, such as a header view,
        // also leaves touchRow null.
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // The open row stays open only for a touch on its visible menu: with a 1080 px row at
        // offset 300, a touch at x 780 or more is on the buttons; anything to the left, on another
        // row or on no row closes it.
        if (openRow != null && (touchRow != openRow || downX - openRow.getLeft() < openRow.getWidth() - openRow.getOffset())) {
            setRowOpen(openRow, false);
            touchState = TOUCH_CLOSING;
            return true;
        }
        downOffset = touchRow != null ? touchRow.getOffset() : 0;
        return false;
    }

    /** Turns a move into a row swipe once it goes sideways past the touch slop; returns true then. */
    private boolean startSwipe(MotionEvent ev) {
        // Only an undecided gesture on a row with a menu can become a swipe; once SCROLL or SWIPE
        // is set, the gesture keeps it.
        if (touchState != TOUCH_NONE || touchRow == null || touchRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            touchState = TOUCH_SWIPE;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The list itself must not go on with a tap, press or scroll of this gesture.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchRow.getPosition());
            }
            return true;
        }
        // Vertical travel past the slop before any sideways win marks a scroll, so this gesture
        // can no longer swipe a row.
        if (dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        }
        return false;
    }

    private void setRowOpen(SwipeMenuLayout row, boolean open) {
        // Listeners hear only real changes: closing a closed row still animates it but reports
        // nothing.
        boolean wasOpen = row.isOpen();
        row.smoothOpen(open);
        if (open) {
            openRow = row;
        } else if (openRow == row) {
            openRow = null;
        }
        if (onMenuStateChangeListener != null && wasOpen != open) {
            if (open) {
                onMenuStateChangeListener.onMenuOpen(row.getPosition());
            } else {
                onMenuStateChangeListener.onMenuClose(row.getPosition());
            }
        }
    }

    /** A menu button was tapped; unless the listener returns true the row closes. */
    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen && row.isOpen()) {
            setRowOpen(row, false);
        }
    }

    /** Wraps each view of the caller's adapter in a SwipeMenuLayout, passing the rest through. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a SwipeMenuLayout, so a recycled convertView from
            // this list is one too.
            SwipeMenuLayout row = (SwipeMenuLayout) convertView;
            // The wrapped adapter gets the row's old content view as its own convertView, so its
            // usual recycling still works.
            View content = adapter.getView(position, row == null ? null : row.getContentView(), parent);
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    // Called only when a row is first made and given no position, so a reused row
                    // keeps the menu it was made with.
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
            } else {
                // A reused open row is closed through setRowOpen, which clears openRow and reports
                // the close with the position the row still holds; closeNow then drops the
                // animation and snaps it shut.
                if (row.isOpen()) {
                    setRowOpen(row, false);
                }
                row.closeNow();
                // An adapter that made a new view instead of reusing the old one gets it swapped
                // in.
                if (content != row.getContentView()) {
                    row.setContentView(content);
                }
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers attach to the wrapped adapter, so its notifyDataSetChanged reaches the
            // list directly.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    public interface OnMenuItemClickListener {
        /** Returns true to keep the row open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
