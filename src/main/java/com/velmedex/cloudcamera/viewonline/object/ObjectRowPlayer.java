/*
 * Holds one grid row: the horizontal LinearLayout added to the page and the tiles placed in it, so
 * the page can remove each tile from its row before removing the row itself.
 */
package com.velmedex.cloudcamera.viewonline.object;

import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ObjectRowPlayer {
    LinearLayout linearLayout;
    List<ItemViewCamera> listPlayerRow = new ArrayList<>();

    public ObjectRowPlayer() {
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public List<ItemViewCamera> getListPlayerRow() {
        return listPlayerRow;
    }

    public void setListPlayerRow(List<ItemViewCamera> listPlayerRow) {
        this.listPlayerRow = listPlayerRow;
    }
}
