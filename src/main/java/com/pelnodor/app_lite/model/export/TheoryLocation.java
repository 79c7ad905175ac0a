/*
 * Write-only Gson bean describing where a theory export was made. It carries the exporting user, a
 * type, the batch, assessor and client ids, and the coordinates. It has only setters, so its
 * values leave it only through serialisation.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * Where an export was made. Latitude and longitude stay null, and so out of the JSON, when no
 * location was stored.
 */
public class TheoryLocation {

    @SerializedName("uid")
    private String uid;
    @SerializedName("type")
    private String type;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("assessor_id")
    private String assessorId;
    @SerializedName("client_id")
    private String clientId;
    /**
     * Coordinates are held as strings, exactly as stored, and go into the JSON without parsing.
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

    public void setAssessorId(String assessorId) {
        this.assessorId = assessorId;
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
