/*
 * Holds one feedback question parsed by Gson: the user type it is meant for, the question text,
 * its display type and four fixed answer options. It is passed as a Parcelable, and the
 * constructor and writeToParcel move the seven strings in one fixed order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

public class FeedbackResponse extends ApiResponse implements Parcelable {
    @SerializedName("user_type")
    private String userType;

    @SerializedName("question_name")
    private String questionName;

    /**
     * Filled from the JSON key "q_type" and read back through getQuestionUiType.
     */
    @SerializedName("q_type")
    private String questionUiType;

    @SerializedName("option_a")
    private String optionA;

    @SerializedName("option_b")
    private String optionB;

    @SerializedName("option_c")
    private String optionC;

    @SerializedName("option_d")
    private String optionD;

    /**
     * Reads userType, questionName and questionUiType, then options A to D, the same order
     * writeToParcel uses. A string written as null reads back as null.
     */
    protected FeedbackResponse(Parcel in) {
        userType = in.readString();
        questionName = in.readString();
        questionUiType = in.readString();
        optionA = in.readString();
        optionB = in.readString();
        optionC = in.readString();
        optionD = in.readString();
    }

    public static final Creator<FeedbackResponse> CREATOR = new Creator<FeedbackResponse>() {
        @Override
        public FeedbackResponse createFromParcel(Parcel in) {
            return new FeedbackResponse(in);
        }

        @Override
        public FeedbackResponse[] newArray(int size) {
            return new FeedbackResponse[size];
        }
    };

    public String getUserType() {
        return userType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public String getQuestionUiType() {
        return questionUiType;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    /**
     * Writes the options in A to D order, so any extra option would need a matching read at the
     * same place in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userType);
        dest.writeString(questionName);
        dest.writeString(questionUiType);
        dest.writeString(optionA);
        dest.writeString(optionB);
        dest.writeString(optionC);
        dest.writeString(optionD);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
