package com.velmedex.cloudcamera.buypackage.hasbuy;

import java.util.ArrayList;
import java.util.List;

/**
 * A group with its cameras that have a package, and whether its row is open (at first it is).
 */
public class ObjectGroupAndCameraHasBuy {

    private String id;

    private String name;

    private List<ObjCameraInforHasBuy> listCamera = new ArrayList<>();

    private boolean openGroup = true;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public List<ObjCameraInforHasBuy> getListCamera() { return listCamera; }

    public void setListCamera(List<ObjCameraInforHasBuy> listCamera) { this.listCamera = listCamera; }

    public boolean isOpenGroup() { return openGroup; }

    public void setOpenGroup(boolean openGroup) { this.openGroup = openGroup; }
}
