/*
 * Gson bean for one submitted feedback form, with getters and setters so it can be both built and
 * read back. It records who gave the feedback (assessor id, uid, batch), when and where, a type,
 * and the answers. The answers map is serialised as a JSON object under "feedback".
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * One submitted feedback form. DbHelper stores the answers map as JSON of question key to answer.
 */
public class UserFeedbackAns {

    @SerializedName("assessor_id")
    private String assessorId;
    /**
     * The field is named uId, so its accessors are getuId and setuId, while the JSON key is "uid".
     */
    @SerializedName("uid")
    private String uId;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("type")
    private String type;
    /**
     * Declared as HashMap rather than Map, so setFeedback accepts only a HashMap. A HashMap keeps
     * no key order, so the keys of the "feedback" object can come out in any order.
     */
    @SerializedName("feedback")
    private HashMap<String, String> feedback;

    public String getAssessorId() {
        return assessorId;
    }

    public void setAssessorId(String assessorId) {
        this.assessorId = assessorId;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HashMap<String, String> getFeedback() {
        return feedback;
    }

    /**
     * Keeps a reference to the caller's map, so later changes to that map show up here.
     */
    public void setFeedback(HashMap<String, String> feedback) {
        this.feedback = feedback;
    }
}
