/*
 * Gson model of a service package. Every field is a String, numbers and times included, so callers
 * parse them and must cope with null or malformed text.
 */
package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 * A service package. price is a number as text; startTime and endTime are epoch milliseconds as
 * text.
 */
public class ObjPackageData {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * Kept as received; nothing here converts it, so parse it before any arithmetic.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("usagePeriod")
    private String usagePeriod;

    @SerializedName("playbackDuration")
    private String playbackDuration;

    /**
     * Epoch milliseconds as a string, so "1000" is one second after the epoch. Parse it with
     * Long.parseLong, since present-day values exceed the int range.
     */
    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getPrice() { return price; }

    public String getUsagePeriod() { return usagePeriod; }

    public String getPlaybackDuration() { return playbackDuration; }

    public String getStartTime() { return startTime; }

    public String getEndTime() { return endTime; }

    public void setId(String id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setPrice(String price) { this.price = price; }

    public void setUsagePeriod(String usagePeriod) { this.usagePeriod = usagePeriod; }

    public void setPlaybackDuration(String playbackDuration) { this.playbackDuration = playbackDuration; }

    public void setStartTime(String startTime) { this.startTime = startTime; }

    public void setEndTime(String endTime) { this.endTime = endTime; }
}
