/*
 * Question model for an assignment paper that adds a question id, a paper type id, option images
 * and a list of expected viva answers to the shared question fields. It moves between components
 * as a Parcelable. The Parcel constructor and writeToParcel both handle the QuestionResponse
 * fields first and then this class's four fields, so the two must keep the same order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AssignmentQuestionResponse extends QuestionResponse {
    @SerializedName("qid")
    private String questionId;
    @SerializedName("paper_type_id")
    private String paperTypeId;
    @SerializedName("option_image")
    private Map<String,String> optionImages;
    private List<VivaQuestionResponse> expectedAnswers;

    /**
     * Reads the base fields through super before its own, because the parcel holds them first.
     * optionImages starts as an empty LinkedHashMap so that readMap fills it in the order the
     * entries were written.
     */
    protected AssignmentQuestionResponse(Parcel in) {
        super(in);
        questionId = in.readString();
        paperTypeId = in.readString();
        optionImages = new LinkedHashMap<>();
        readMap(in,optionImages);
        expectedAnswers = in.createTypedArrayList(VivaQuestionResponse.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(questionId);
        dest.writeString(paperTypeId);
        writeMap(dest,optionImages);
        // Written last, to match the typed list that the constructor reads last with
        // VivaQuestionResponse.CREATOR.
        dest.writeTypedList(expectedAnswers);
    }

    public List<VivaQuestionResponse> getExpectedAnswers() {
        return expectedAnswers;
    }

    public static final Creator<AssignmentQuestionResponse> CREATOR = new Creator<AssignmentQuestionResponse>() {
        @Override
        public AssignmentQuestionResponse createFromParcel(Parcel in) {
            return new AssignmentQuestionResponse(in);
        }

        @Override
        public AssignmentQuestionResponse[] newArray(int size) {
            return new AssignmentQuestionResponse[size];
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public String getPaperTypeId() {
        return paperTypeId;
    }

    public Map<String, String> getOptionImages() {
        return optionImages;
    }

    public void setExpectedAnswers(List<VivaQuestionResponse> expectedAnswers) {
        this.expectedAnswers = expectedAnswers;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
