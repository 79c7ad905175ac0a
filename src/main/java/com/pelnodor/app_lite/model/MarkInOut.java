/*
 * Export payload pairing where a capture happened with who was captured, serialized by Gson under
 * "location" and "physical_assessments". Callers fill both nested beans through setters and attach
 * them here. The assessment part has only a setter on this class, so it is written out for export
 * but not read back through it.
 */
package com.pelnodor.app_lite.model;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.api.exportData.ExportDataWrapper;

/**
 * Mark-in/mark-out export for one capture: where it was taken and the captured record.
 */
public class MarkInOut extends ExportDataWrapper {

    @SerializedName("location")
    private LocationBean location;

    /**
     * One record per capture, despite the plural key.
     */
    @SerializedName("physical_assessments")
    private PhysicalAssessmentsBean physicalAssessments;

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setPhysicalAssessments(PhysicalAssessmentsBean physicalAssessments) {
        this.physicalAssessments = physicalAssessments;
    }

    /**
     * Place of a capture, plus the batch, client, user and assessor it belongs to.
     */
    public static class LocationBean {

        @SerializedName("batch_id")
        private String batchId;
        @SerializedName("latitude")
        private String latitude;
        /**
         * Coordinates are strings, so they appear as JSON strings rather than numbers.
         */
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("client_id")
        private String clientId;
        @SerializedName("uid")
        private String uid;
        @SerializedName("assessor_id")
        private String assessorId;
        @SerializedName("type")
        private String type;

        /**
         * Leaves every field null so they can be filled through setters.
         */
        public LocationBean() {
        }

        /**
         * Fills batch, coordinates and type; client_id, uid and assessor_id still need their
         * setters or stay null.
         */
        public LocationBean(String batchId, String latitude, String longitude, String type) {
            this.batchId = batchId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.type = type;
        }

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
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

        /**
         * client_id, uid and assessor_id have setters only, so they reach the JSON but can't be
         * read back from this bean.
         */
        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setAssessorId(String assessorId) {
            this.assessorId = assessorId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Sent with the same "uid", "time" and "image" keys AttendenceDetail uses.
     */
    public static class PhysicalAssessmentsBean {

        /**
         * Identity and capture data for one person; every field is a string and starts null.
         */
        @SerializedName("batch_id")
        private String batchId;
        @SerializedName("name")
        private String name;
        /**
         * userid and uid are separate keys held in separate fields, and getUserId and getUId are
         * easy to mix up.
         */
        @SerializedName("userid")
        private String userId;
        @SerializedName("father_name")
        private String fatherName;
        @SerializedName("uid")
        private String uId;
        @SerializedName("mobile")
        private String mobile;
        /**
         * The "Out" in these field names does not reach the JSON, which carries only "time" and
         * "image"; renaming the fields is harmless, but changing the annotations changes what is
         * sent.
         */
        @SerializedName("time")
        private String timeOut;
        @SerializedName("image")
        private String imageOut;
        /**
         * Each bean has its own "type", nested inside its own object, so the two keys do not
         * collide.
         */
        @SerializedName("type")
        private String type;

        public String getBatchId() {
            return batchId;
        }

        public void setBatchId(String batchId) {
            this.batchId = batchId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFatherName() {
            return fatherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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
    }
}
