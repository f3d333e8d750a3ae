/*
 * Untyped item-click callback, so implementers must cast the Object they receive.
 */
package com.velmedex.cloudcamera.listener;

public interface ClickItemListener {
    public void onClickItemListerner(Object o);
}
