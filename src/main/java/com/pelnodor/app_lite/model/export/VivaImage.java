/*
 * Gson bean for one viva picture. It ties the encoded image to its user, batch, set and assessor
 * ids and a time. Getters and setters only copy fields, and each field is written under its
 * @SerializedName key.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * A picture taken during the viva, Base64 encoded.
 */
public class VivaImage {

    @SerializedName("userid")
    private String userId;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("set_id")
    private String setId;
    /**
     * Encoded image text as given; nothing here checks or decodes it.
     */
    @SerializedName("image")
    private String image;
    @SerializedName("assessor_id")
    private String assessorId;
    /**
     * Time held as text, in whatever format the caller writes.
     */
    @SerializedName("date_time")
    private String dateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAssessorId() {
        return assessorId;
    }

    public void setAssessorId(String assessorId) {
        this.assessorId = assessorId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
