/*
 * A holder, filled through setters, for one group in the camera picker. It keeps the group's id
 * and name, its cameras, and whether its row is expanded.
 */
package com.velmedex.cloudcamera.viewonline.object;

import com.velmedex.cloudcamera.model.ObjCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * A group with its cameras for the camera picker, and whether its row is open.
 */
public class ObjectGroupWithCamera {

    private String idGroup;

    private String nameGroup;

    /**
     * Starts as an empty list rather than null. The getter returns this same list, so adding to it
     * changes the group.
     */
    private List<ObjCamera> listCamera = new ArrayList<>();

    /**
     * False by default, so a new group starts closed.
     */
    private boolean openGroup;

    public String getIdGroup() { return idGroup; }

    public void setIdGroup(String idGroup) { this.idGroup = idGroup; }

    public String getNameGroup() { return nameGroup; }

    public void setNameGroup(String nameGroup) { this.nameGroup = nameGroup; }

    public List<ObjCamera> getListCamera() { return listCamera; }

    public void setListCamera(List<ObjCamera> listCamera) { this.listCamera = listCamera; }

    public boolean isOpenGroup() { return openGroup; }

    public void setOpenGroup(boolean openGroup) { this.openGroup = openGroup; }
}
