/*
 * Reports search text with an int request code, so one implementer can tell its callers apart.
 */
package com.velmedex.cloudcamera.listener;

public interface ListenerSearchTextChange  {
    public void onSearchTextChange(int requestCode, String text);
}
