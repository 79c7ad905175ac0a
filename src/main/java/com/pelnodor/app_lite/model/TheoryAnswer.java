/*
 * Carries one candidate answer to a theory question: user id, paper set, common question id, a
 * blank flag, the response text, the time spent and an expected question id. All seven are strings
 * mapped to JSON keys by Gson. The object is filled through the six-argument constructor or
 * through setters. It is passed as a Parcelable, and writeToParcel and the Parcel constructor move
 * the seven fields in one shared order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TheoryAnswer implements Parcelable {

    @SerializedName("userid")
    private String uID;
    @SerializedName("set_id")
    private String setId;
    @SerializedName("q_common_id")
    private String qCommonId;
    /**
     * Stored as a string, not a boolean, so it goes to JSON exactly as the caller sets it.
     */
    @SerializedName("isblank")
    private String isBlank;
    @SerializedName("ques_response")
    private String quesResponse;
    @SerializedName("consumed_time")
    private String consumedTime;
    /**
     * This class has no setter for it, and the six-argument constructor leaves it null. It is
     * filled only by Gson or by reading a parcel.
     */
    @SerializedName("expected_q_id")
    private String expectedQid;

    /**
     * No-argument constructor for Gson and for building the answer step by step through setters.
     */
    public TheoryAnswer() {

    }

    public TheoryAnswer(
            String uID,
            String setId,
            String qCommonId,
            String isBlank,
            String quesResponse,
            String consumedTime
    ) {
        this.uID = uID;
        this.setId = setId;
        this.qCommonId = qCommonId;
        this.isBlank = isBlank;
        this.quesResponse = quesResponse;
        this.consumedTime = consumedTime;
    }

    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getQCommonId() {
        return qCommonId;
    }

    public void setQCommonId(String qCommonId) {
        this.qCommonId = qCommonId;
    }

    public String getIsBlank() {
        return isBlank;
    }

    public void setIsBlank(String isBlank) {
        this.isBlank = isBlank;
    }

    public String getQuesResponse() {
        return quesResponse;
    }

    public void setQuesResponse(String quesResponse) {
        this.quesResponse = quesResponse;
    }

    public String getConsumedTime() {
        return consumedTime;
    }

    public void setConsumedTime(String consumedTime) {
        this.consumedTime = consumedTime;
    }

    public String getExpectedQid() {
        return expectedQid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uID);
        dest.writeString(this.setId);
        dest.writeString(this.qCommonId);
        dest.writeString(this.isBlank);
        dest.writeString(this.quesResponse);
        dest.writeString(this.consumedTime);
        // Written last and read last. It is written even when null, and readString returns it as
        // null.
        dest.writeString(this.expectedQid);
    }

    /**
     * Reads the fields in the exact order they were written. Because all seven are strings, a
     * swapped read, for example of setId and qCommonId, would mix up the values without any error.
     */
    protected TheoryAnswer(Parcel in) {
        this.uID = in.readString();
        this.setId = in.readString();
        this.qCommonId = in.readString();
        this.isBlank = in.readString();
        this.quesResponse = in.readString();
        this.consumedTime = in.readString();
        this.expectedQid = in.readString();
    }

    public static final Parcelable.Creator<TheoryAnswer> CREATOR = new Parcelable.Creator<TheoryAnswer>() {
        @Override
        public TheoryAnswer createFromParcel(Parcel source) {
            return new TheoryAnswer(source);
        }

        @Override
        public TheoryAnswer[] newArray(int size) {
            return new TheoryAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


}
