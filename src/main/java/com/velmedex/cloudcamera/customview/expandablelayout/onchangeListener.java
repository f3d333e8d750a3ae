package com.velmedex.cloudcamera.customview.expandablelayout;

/**
 * Told by ExpandableLayout after a tap on its header opened (true) or closed (false) the content.
 */
public interface onchangeListener {

    void onChangeDone(boolean opened);
}
