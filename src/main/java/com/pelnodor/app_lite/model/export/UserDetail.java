/*
 * Write-only Gson bean for one candidate's profile in the export. Each setter fills one field, and
 * the field is written under its @SerializedName key, so mobileNo goes out as "mobile_no".
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * A candidate's profile as sent under "user_detail". attendanceImage is the Base64 profile image.
 */
public class UserDetail {

    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;
    @SerializedName("dob")
    private String dob;
    @SerializedName("mobile_no")
    private String mobileNo;
    @SerializedName("address")
    private String address;
    /**
     * Carries the image data as text inside the JSON itself rather than as a file reference.
     */
    @SerializedName("attendance_image")
    private String attendanceImage;
    /**
     * Timestamp kept as text, in whatever format the caller supplies.
     */
    @SerializedName("created_at")
    private String createdAt;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttendanceImage(String attendanceImage) {
        this.attendanceImage = attendanceImage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
