/*
 * Built once per new row by the list's adapter: the constructor turns each SwipeMenuItem into a
 * button in menuView, sums their widths into menuWidth and wires each click back to
 * SwipeMenuListView with the item's index. The list then drives the row with setOffset during a
 * drag, smoothOpen on release, and closeNow, setContentView and setPosition on reuse. Each offset
 * change shifts content and menu together, so the menu's left edge stays at the content's right
 * edge.
 */
package com.velmedex.cloudcamera.customview.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's view, with the menu laid out just past its right
 * edge. Sliding both left by the offset (0 to the menu width) shows the menu.
 */
class SwipeMenuLayout extends ViewGroup {

    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int menuWidth;
    private int position;
    private float offset;
    private boolean open;
    private ValueAnimator animator;

    SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        this.menu = menu;
        menuView = new LinearLayout(context);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            // Copied into a final local so each click listener reports its own index, the item's
            // place in the menu.
            final int index = i;
            View itemView = createItemView(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            // Items 180 and 120 px wide give a 300 px menu, their buttons side by side in add
            // order.
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        // The menu is added first, so the content child is drawn over it where they overlap.
        addView(menuView);
        setContentView(content);
    }

    private View createItemView(SwipeMenuItem item) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackground(item.getBackground());
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getIcon());
            layout.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            title.setGravity(Gravity.CENTER);
            layout.addView(title);
        }
        return layout;
    }

    View getContentView() {
        return contentView;
    }

    /** Puts the adapter's view in the row, keeping the height its layout asked for. */
    void setContentView(View content) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = content;
        LayoutParams lp = content.getLayoutParams();
        // The width always matches the row; a content view with no layout params wraps its height.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        // Applies the current translation to the new content view, which would otherwise sit
        // unshifted while the menu stays moved.
        setOffset(offset);
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    float getOffset() {
        return offset;
    }

    void setOffset(float offset) {
        // A drag past either end stops at fully closed (0) or fully open (menuWidth).
        this.offset = Math.max(0, Math.min(menuWidth, offset));
        contentView.setTranslationX(-this.offset);
        menuView.setTranslationX(-this.offset);
    }

    boolean isOpen() {
        return open;
    }

    /** Slides the menu fully in (open) or out. */
    void smoothOpen(boolean open) {
        this.open = open;
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so the slide continues from wherever a drag or an
        // earlier animation left it.
        animator = ValueAnimator.ofFloat(offset, open ? menuWidth : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** Closes at once, for a row that is shown again for another item. */
    void closeNow() {
        if (animator != null) {
            // Cancelling first keeps a running slide from moving the row after it has been reused
            // for another item.
            animator.cancel();
        }
        open = false;
        setOffset(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // Each button fills the row's height because the menu is measured exactly menuWidth wide
        // and as tall as the content.
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // Takes the full width offered by the list, not the content's measured width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        menuView.layout(width, 0, width + menuWidth, contentView.getMeasuredHeight());
    }
}
