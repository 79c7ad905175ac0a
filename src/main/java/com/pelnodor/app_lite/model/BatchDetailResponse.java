/*
 * Holds the details of one assessment batch as parsed by Gson: the assessor, batch, domain and
 * client ids, the batch name, the assessment date and two integer times. It moves between
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same eight fields
 * in the same order, six strings and then two ints, so a new field must go in at the same place in
 * both.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

public class BatchDetailResponse extends ApiResponse implements Parcelable {

    @SerializedName("assessor_name")
    private String assessorName;
    @SerializedName("batch_id")
    private String batchId;
    @SerializedName("domain_id")
    private String domainId;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("batch_name")
    private String batchName;
    @SerializedName("assessment_date")
    private String assessmentDate;
    @SerializedName("assessment_total_time")
    private int assessmentTime;
    @SerializedName("photo_taken_time")
    private int photoTakenTime;

    public String getAssessorName() {
        return assessorName;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getAssessmentDate() {
        return assessmentDate;
    }

    public int getAssessmentTime() {
        return assessmentTime;
    }

    public int getPhotoTakenTime() {
        return photoTakenTime;
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.assessorName);
        dest.writeString(this.batchId);
        // domainId has no getter here, but it is still written so that it survives a round trip.
        // The read side expects it third.
        dest.writeString(this.domainId);
        dest.writeString(this.clientId);
        dest.writeString(this.batchName);
        dest.writeString(this.assessmentDate);
        dest.writeInt(this.assessmentTime);
        dest.writeInt(this.photoTakenTime);
    }

    /**
     * No-argument constructor that lets Gson create the object before it fills the fields from
     * JSON.
     */
    public BatchDetailResponse() {
    }

    /**
     * Reads in exactly the write order. A missing or reordered read shifts every later value, for
     * example reading an int where a string was written.
     */
    protected BatchDetailResponse(Parcel in) {
        this.assessorName = in.readString();
        this.batchId = in.readString();
        this.domainId = in.readString();
        this.clientId = in.readString();
        this.batchName = in.readString();
        this.assessmentDate = in.readString();
        this.assessmentTime = in.readInt();
        this.photoTakenTime = in.readInt();
    }

    public static final Parcelable.Creator<BatchDetailResponse> CREATOR = new Parcelable.Creator<BatchDetailResponse>() {
        @Override
        public BatchDetailResponse createFromParcel(Parcel source) {
            return new BatchDetailResponse(source);
        }

        @Override
        public BatchDetailResponse[] newArray(int size) {
            return new BatchDetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
