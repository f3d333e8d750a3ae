package com.velmedex.cloudcamera.customview.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row, in the order they were added: that order is the index passed to
 * onMenuItemClick, and the buttons show from left to right.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
