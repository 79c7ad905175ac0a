/*
 * Carries one viva answer: the expected question id it answers, the user id, the response text and
 * the paper set id. All four are strings mapped to JSON keys by Gson. The object is created empty,
 * filled through setters, and passed as a Parcelable whose constructor and writeToParcel share one
 * field order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VivaAnswer implements Parcelable {
    @SerializedName("expected_q_id")
    private String expectedQId;

    @SerializedName("userid")
    private String userId;

    @SerializedName("ques_response")
    private String queResponse;

    @SerializedName("set_id")
    private String setId;

    /**
     * Needed so that Gson and callers can create the object before setting its fields.
     */
    public VivaAnswer() {
    }

    /**
     * The order here is expectedQId, userId, queResponse, setId, and it must match writeToParcel.
     * Since all four are strings, a mismatch would swap values silently.
     */
    protected VivaAnswer(Parcel in) {
        expectedQId = in.readString();
        userId = in.readString();
        queResponse = in.readString();
        setId = in.readString();

    }

    public String getExpectedQId() {
        return expectedQId;
    }

    public void setExpectedQId(String expectedQId) {
        this.expectedQId = expectedQId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQueResponse() {
        return queResponse;
    }

    public void setQueResponse(String queResponse) {
        this.queResponse = queResponse;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expectedQId);
        dest.writeString(userId);
        dest.writeString(queResponse);
        dest.writeString(setId);

    }

    public static final Creator<VivaAnswer> CREATOR = new Creator<VivaAnswer>() {
        @Override
        public VivaAnswer createFromParcel(Parcel in) {
            return new VivaAnswer(in);
        }

        @Override
        public VivaAnswer[] newArray(int size) {
            return new VivaAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
