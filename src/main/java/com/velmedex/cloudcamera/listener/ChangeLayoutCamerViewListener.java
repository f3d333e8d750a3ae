/*
 * Single callback that receives the new row value as an int.
 */
package com.velmedex.cloudcamera.listener;

public interface ChangeLayoutCamerViewListener{
     void onChange(int newRow);
}
