/*
 * Sixteen string fields describing one user, filled by Gson from JSON and handed between screens
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, since Parcel strings are read back by position, and CREATOR is how Android rebuilds the
 * object. As an ApiResponse it also parses status and message from JSON, but those two are not
 * written to the Parcel, so they are null after unparcelling.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

/**
 * One assessor or candidate. The JSON keys are the column names of the local user table.
 */
public class UserDetailResponse extends ApiResponse implements Parcelable {

    @SerializedName("batch_id")
    private String batchId;
    /**
     * FeedbackActivity passes this value to FeedbackFragment to pick the questions shown.
     */
    @SerializedName("user_type")
    private String userType;
    /**
     * userid and uid are separate keys and fields; getUserId and getUid return different values.
     */
    @SerializedName("userid")
    private String userId;
    /**
     * Included in writeToParcel like every other field, so it travels with the object between
     * screens.
     */
    @SerializedName("u_password")
    private String userPassword;
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;
    @SerializedName("fathername")
    private String fatherName;
    @SerializedName("mobile_no")
    private String mobileNumber;
    @SerializedName("jobroll_id")
    private String jobRollId;
    @SerializedName("theory_paper_set_id")
    private String theoryPaperSetId;
    @SerializedName("viva_paper_set_id")
    private String vivaPaperSetId;
    /**
     * The field name differs from its key "alt_language", so search by key when tracing data.
     */
    @SerializedName("alt_language")
    private String alternateLanId;
    /**
     * ImportDataActivity sends a candidate whose stored dob is null or empty to
     * UserDetailsActivity before any import.
     */
    @SerializedName("dob")
    private String dob;
    @SerializedName("image")
    private String image;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("address")
    private String address;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getJobRollId() {
        return jobRollId;
    }

    public void setJobRollId(String jobRollId) {
        this.jobRollId = jobRollId;
    }

    public String getTheoryPaperSetId() {
        return theoryPaperSetId;
    }

    public void setTheoryPaperSetId(String theoryPaperSetId) {
        this.theoryPaperSetId = theoryPaperSetId;
    }

    public String getVivaPaperSetId() {
        return vivaPaperSetId;
    }

    public void setVivaPaperSetId(String vivaPaperSetId) {
        this.vivaPaperSetId = vivaPaperSetId;
    }

    public String getAlternateLanId() {
        return alternateLanId;
    }

    public void setAlternateLanId(String alternateLanId) {
        this.alternateLanId = alternateLanId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Empty constructor for Gson and for filling through setters; every field starts null.
     */
    public UserDetailResponse() {
    }

    /**
     * This order defines the Parcel layout, with batchId first and address last. A new field must
     * go at the same position here and in the Parcel constructor. Flags are ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(this.batchId);
        dest.writeString(this.userType);
        dest.writeString(this.userId);
        dest.writeString(this.userPassword);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.fatherName);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.jobRollId);
        dest.writeString(this.theoryPaperSetId);
        dest.writeString(this.vivaPaperSetId);
        dest.writeString(this.alternateLanId);
        dest.writeString(this.dob);
        dest.writeString(this.image);
        dest.writeString(this.clientId);
        dest.writeString(this.address);
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so one read out of place shifts every later
     * value. Example: dropping the userType read would load the user type into userId, and each
     * later field would receive the value meant for the one before it.
     */
    protected UserDetailResponse(Parcel in) {
        this.batchId = in.readString();
        this.userType = in.readString();
        this.userId = in.readString();
        this.userPassword = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.fatherName = in.readString();
        this.mobileNumber = in.readString();
        this.jobRollId = in.readString();
        this.theoryPaperSetId = in.readString();
        this.vivaPaperSetId = in.readString();
        this.alternateLanId = in.readString();
        this.dob = in.readString();
        this.image = in.readString();
        this.clientId = in.readString();
        this.address = in.readString();
    }

    /**
     * Parcelable requires this exact static name; Android looks it up when unparcelling.
     */
    public static final Parcelable.Creator<UserDetailResponse> CREATOR = new Parcelable.Creator<UserDetailResponse>() {
        @Override
        public UserDetailResponse createFromParcel(Parcel source) {
            return new UserDetailResponse(source);
        }

        @Override
        public UserDetailResponse[] newArray(int size) {
            // Sized array of nulls, as Parcelable array reads require.
            return new UserDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since the parcel holds no file descriptors.
        return 0;
    }
}
