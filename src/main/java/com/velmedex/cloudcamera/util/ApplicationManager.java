/*
 * Keeps one process-wide instance, created on the first getInstance call, that holds the selected
 * menu position for screens to share; the position reads as 0 until set.
 */
package com.velmedex.cloudcamera.util;

public class ApplicationManager {
    private static ApplicationManager mInstance;
    private int possitionMenu;

    public static ApplicationManager getInstance() {
        if (mInstance == null) {
            mInstance = new ApplicationManager();
        }
        return mInstance;
    }

    public int getPossitionMenu() {
        return possitionMenu;
    }

    public void setPossitionMenu(int possitionMenu) {
        this.possitionMenu = possitionMenu;
    }
}
