/*
 * Single callback that hands the chosen ObjModelCamera to the implementer.
 */
package com.velmedex.cloudcamera.listener;

import com.velmedex.cloudcamera.model.ObjModelCamera;

public interface ChooseModleCamersListener{
     void onChoose(ObjModelCamera modelCamera);
}
