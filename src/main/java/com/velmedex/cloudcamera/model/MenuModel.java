package com.velmedex.cloudcamera.model;

/**
 * One drawer entry: its icon (drawable id) and title.
 */
public class MenuModel {

    private int resourceId;

    private String name;

    public MenuModel(int resourceId, String name) {
        this.resourceId = resourceId;
        this.name = name;
    }

    public int getResourceId() { return resourceId; }

    public String getName() { return name; }
}
