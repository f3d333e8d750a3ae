package com.velmedex.cloudcamera.buypackage.notbuy;

import java.util.ArrayList;
import java.util.List;

/**
 * A group with its cameras that have no package yet, and whether its row is open (at first it is).
 */
public class ObjectGroupAndCameraBuy {

    private String idGroup;

    private String nameGroup;

    private List<ObjCameraInforBuy> listCamera = new ArrayList<>();

    private boolean openGroup = true;

    public String getIdGroup() { return idGroup; }

    public void setIdGroup(String idGroup) { this.idGroup = idGroup; }

    public String getNameGroup() { return nameGroup; }

    public void setNameGroup(String nameGroup) { this.nameGroup = nameGroup; }

    public List<ObjCameraInforBuy> getListCamera() { return listCamera; }

    public void setListCamera(List<ObjCameraInforBuy> listCamera) { this.listCamera = listCamera; }

    public boolean isOpenGroup() { return openGroup; }

    public void setOpenGroup(boolean openGroup) { this.openGroup = openGroup; }
}
