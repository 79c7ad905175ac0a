package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * One user action on a screen. toString() gives the line the log export sends.
 */
public class UserLog {

    @SerializedName("userid")
    private String userId;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("screen_name")
    private String screenName;
    @SerializedName("paper_set_id")
    private String paperSetId;
    @SerializedName("description")
    private String description;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPaperSetId() {
        return paperSetId;
    }

    public void setPaperSetId(String paperSetId) {
        this.paperSetId = paperSetId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * One readable line: date time, screen, description and device id. The device id is trimmed
     * because its Base64 form ends in a line break.
     */
    @Override
    public String toString() {
        String device = deviceId == null ? null : deviceId.trim();
        return dateTime + " | " + screenName + " | " + description + " | device " + device;
    }
}
