/*
 * Keeps one offset, from 0 to the buttons' width, and moves both children left by it; every change
 * goes through setOffset, which clamps it. open and close animate the offset over 200 ms, a drag
 * sets it straight from the finger, and a release settles at the nearer end. Touches reach the
 * children until a sideways move past the slop, after which this view takes the rest of the
 * gesture.
 */
package com.velmedex.cloudcamera.customview.swipelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row that opens to show its buttons. From XML it takes two children: the first holds the
 * buttons, the second is the surface (the row itself, full width). The buttons lie just past the
 * right edge; open() or a drag to the left slides both so the buttons show, close() or a drag to
 * the right slides them back. A tap on the surface of an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private View buttons;
    private View surface;
    private float offset;
    private boolean open;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * Offset when the finger went down; a drag adds the finger's travel to it, so dragging an open
     * row starts from where it is.
     */
    private float downOffset;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        buttons = getChildAt(0);
        surface = getChildAt(1);
    }

    public void open() {
        slideTo(true);
    }

    public void close() {
        slideTo(false);
    }

    private void slideTo(boolean open) {
        this.open = open;
        if (animator != null) {
            animator.cancel();
        }
        // Animates from the current offset, so a call during a running slide goes on from where it
        // stopped instead of jumping.
        animator = ValueAnimator.ofFloat(offset, open ? buttons.getMeasuredWidth() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = Math.max(0, Math.min(buttons.getMeasuredWidth(), value));
        surface.setTranslationX(-offset);
        buttons.setTranslationX(-offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(surface, widthMeasureSpec, heightMeasureSpec);
        int height = surface.getMeasuredHeight();
        // The buttons take their width from their own layout params and exactly the surface's
        // height, so they fill the row's height.
        buttons.measure(getChildMeasureSpec(widthMeasureSpec, 0, buttons.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(surface.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        surface.layout(0, 0, width, surface.getMeasuredHeight());
        // The buttons sit past the right edge and show only once the translation moves them in;
        // setOffset reapplies that translation after every layout.
        buttons.layout(width, 0, width + buttons.getMeasuredWidth(), surface.getMeasuredHeight());
        setOffset(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            checkDrag(ev);
        }
        // Returning true takes the gesture from the children from this event on; until then a tap
        // reaches the child under the finger.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDrag(ev)) {
                    // Moving left makes getX smaller, which raises the offset: with 160 px
                    // buttons, from offset 0 a move of 100 px left gives 0 - (-100) = 100.
                    setOffset(downOffset - (ev.getX() - downX));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles at the nearer end: with 160 px buttons a release at offset 100 opens
                    // (100 > 80), one at 60 closes.
                    slideTo(offset > buttons.getMeasuredWidth() / 2f);
                } else if (open) {
                    close();
                }
                dragging = false;
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downOffset = offset;
        dragging = false;
    }

    /** Starts a drag once the finger goes sideways past the touch slop. */
    private boolean checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // The move must also be more sideways than vertical, so a vertical scroll is left to a
        // parent list; requestDisallowInterceptTouchEvent then keeps the parent from taking the
        // gesture.
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            if (animator != null) {
                animator.cancel();
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }
}
