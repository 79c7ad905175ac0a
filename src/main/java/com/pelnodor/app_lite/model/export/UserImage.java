/*
 * Gson bean pairing a user id with one encoded image and the time it was taken; the id is written
 * as "userid" and the time as "date_time".
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * A picture taken of the candidate during the theory exam, Base64 encoded.
 */
public class UserImage {

    @SerializedName("userid")
    private String userId;
    @SerializedName("image")
    private String image;
    @SerializedName("date_time")
    private String dateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImage() {
        return image;
    }

    /**
     * Holds the encoded text as given; nothing here encodes or decodes it.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
