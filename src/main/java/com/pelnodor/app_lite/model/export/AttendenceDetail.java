/*
 * Carries one attendance record as plain strings for Gson: annotated fields use their
 * SerializedName keys and the rest use their field names. Accessors only read and write fields,
 * with no checks or conversion.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

public class AttendenceDetail {

    @SerializedName("uid")
    private String uId;
    @SerializedName("batch_id")
    private String batchId;
    /**
     * The Java name timeOut is sent under the key "time", and imageOut under "image".
     */
    @SerializedName("time")
    private String timeOut;
    @SerializedName("image")
    private String imageOut;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getImageOut() {
        return imageOut;
    }

    public void setImageOut(String imageOut) {
        this.imageOut = imageOut;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Starts as "0", as longitude does, so an unset coordinate is still sent as the string "0"
     * instead of being dropped as null.
     */
    private String latitude = "0";

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private String longitude = "0";
}
