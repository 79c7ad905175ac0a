/*
 * Write-only Gson bean for the assessor's own profile. Callers fill it through the setters, and
 * Gson writes each field under its @SerializedName key, so renaming a Java field leaves the JSON
 * key unchanged.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

/**
 * The assessor's own profile in CompleteExportData, sent as "assessor_profile".
 */
public class AssessorProfile {

    @SerializedName("uid")
    private String uid;
    /**
     * Sent as "userid", a key separate from "uid", so the two ids travel independently.
     */
    @SerializedName("userid")
    private String userId;
    @SerializedName("address")
    private String address;
    @SerializedName("dob")
    private String dob;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("name")
    private String name;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }
}
