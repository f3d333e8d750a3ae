package com.velmedex.cloudcamera.customview.swipemenulistview;

/**
 * Fills the menu of each row of a SwipeMenuListView; called once for every row view made.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
