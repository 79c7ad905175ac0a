/*
 * Plain holder of a user id, the image as a string and a date-time string, all null until set.
 */
package com.pelnodor.app_lite.model;

/**
 * One stored image answer, kept in the local answer_image table.
 */
public class ImageAnswer {

    private String userId;
    private String image;
    /**
     * Kept as text; no date format is enforced here.
     */
    private String currentDateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCurrentDateTime() {
        return currentDateTime;
    }

    public void setCurrentDateTime(String currentDateTime) {
        this.currentDateTime = currentDateTime;
    }
}
