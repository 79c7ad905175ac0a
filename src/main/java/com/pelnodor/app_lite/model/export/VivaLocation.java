/*
 * Write-only Gson bean for where a viva export was made: the user, type, batch and client ids and
 * the coordinates, each written under its @SerializedName key.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * Where a viva export was made; unlike TheoryLocation it carries no assessor id.
 */
public class VivaLocation {

    @SerializedName("uid")
    private String uid;
    @SerializedName("type")
    private String type;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("client_id")
    private String clientId;
    /**
     * Coordinates are stored as text, so they reach the JSON unchanged.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
