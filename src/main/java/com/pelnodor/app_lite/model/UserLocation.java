/*
 * Plain bean for one stored location row, holding a user id, latitude and longitude as strings,
 * and a paper type id, with accessors that only copy fields and never parse or check them.
 */
package com.pelnodor.app_lite.model;

/**
 * A user's stored location, kept in the local user_location table.
 */
public class UserLocation {

    private String userId;
    /**
     * Kept as text rather than a number, so no parsing or rounding happens here.
     */
    private String latitude;
    private String longitude;
    private String paperTypeId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getPaperTypeId() {
        return paperTypeId;
    }
}
