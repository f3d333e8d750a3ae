/*
 * Holds the look of one menu button for SwipeMenuLayout to build a view from; it draws nothing
 * itself.
 */
package com.velmedex.cloudcamera.customview.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a row menu: background, width in pixels, title with its size (sp) and colour, and
 * an icon shown above the title.
 */
public class SwipeMenuItem {

    /**
     * Kept only so setIcon can load a drawable from a resource id.
     */
    private final Context context;
    private Drawable background;
    /**
     * Defaults to 0, which gives a button no width; a menu whose widths sum to 0 is never swiped
     * open by SwipeMenuListView.
     */
    private int width;
    private String title;
    private int titleSize = 14;
    private int titleColor = Color.WHITE;
    private Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * The drawable is resolved at once, so the context must still be usable when this is called;
     * no setter takes a ready Drawable.
     */
    public void setIcon(int resId) {
        this.icon = ContextCompat.getDrawable(context, resId);
    }
}
