/*
 * Question model for a viva that adds a question id and an expected question id to the shared
 * QuestionResponse fields. Both Parcel steps handle the base fields first through super and then
 * these two strings, in the same order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VivaQuestionResponse extends QuestionResponse implements Parcelable {

    @SerializedName("qid")
    private String questionId;

    @SerializedName("expected_q_id")
    private String expectedQuestionId;

    /**
     * This class declares no public constructor, so instances come from CREATOR or from
     * reflection-based parsing such as Gson.
     */
    protected VivaQuestionResponse(Parcel in) {
        super(in);
        questionId = in.readString();
        expectedQuestionId = in.readString();
    }

    public static final Creator<VivaQuestionResponse> CREATOR = new Creator<VivaQuestionResponse>() {
        @Override
        public VivaQuestionResponse createFromParcel(Parcel in) {
            return new VivaQuestionResponse(in);
        }

        @Override
        public VivaQuestionResponse[] newArray(int size) {
            return new VivaQuestionResponse[size];
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public String getExpectedQuestionId() {
        return expectedQuestionId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(questionId);
        dest.writeString(expectedQuestionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
