/*
 * Receives strings from DateAndTimePicker: dates as dd/MM/yyyy, times as 24-hour HH:mm.
 */
package com.velmedex.cloudcamera.listener;

public interface DateAndTimeListenner {
    public  void onSetDateListerner(String date);
    public  void onSetTimeListerner(String time);
}
