/*
 * Base question model shared by the assignment and viva question types. It keeps a paper set id,
 * an image url, a common question id, a status and per-language details in a map keyed by
 * language. getQuestionName and getOptionList look up one language and return an empty value when
 * the map or that language is missing. Subclasses call the Parcel constructor and writeToParcel
 * first and then add their own fields.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;
import com.pelnodor.app_lite.util.QuestionStatus;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionResponse extends ApiResponse implements Parcelable {
    @SerializedName("set_id")
    private String paperSetId;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("q_common_id")
    private String qCommonId;

    @SerializedName("data")
    private Map<String, OptionResponse> optionDetail;

    /**
     * Starts at QuestionStatus.REMAINING when the object is built through the no-argument
     * constructor and the JSON has no "qs" key.
     */
    @SerializedName("qs")
    private int status = QuestionStatus.REMAINING;

    public QuestionResponse() {

    }

    protected QuestionResponse(Parcel in) {
        paperSetId = in.readString();
        imageUrl = in.readString();
        qCommonId = in.readString();
        status = in.readInt();
        optionDetail = new LinkedHashMap<>();
        // Reading the parcel map needs OptionResponse's class loader to rebuild the values. The
        // LinkedHashMap keeps entries in the order they are read.
        in.readMap(optionDetail, OptionResponse.class.getClassLoader());
    }

    public static final Creator<QuestionResponse> CREATOR = new Creator<QuestionResponse>() {
        @Override
        public QuestionResponse createFromParcel(Parcel in) {
            return new QuestionResponse(in);
        }

        @Override
        public QuestionResponse[] newArray(int size) {
            return new QuestionResponse[size];
        }
    };

    public String getPaperSetId() {
        return paperSetId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getqCommonId() {
        return qCommonId;
    }

    /**
     * Example: if the map holds only "en", asking for "hi" returns "" rather than null.
     */
    public String getQuestionName(String language) {
        String quesName = "";
        if (optionDetail != null) {
            OptionResponse option = optionDetail.get(language);
            if (option != null) {
                quesName = option.getQuestionName();
            }
        }
        return quesName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getOptionList(String language) {
        // Builds a new map on each call, so callers can change the result without touching the
        // stored options.
        Map<String, String> optionList = new LinkedHashMap<>();
        if (optionDetail != null) {
            OptionResponse option = optionDetail.get(language);
            if (option != null) {
                optionList.putAll(option.getOptionList());
            }
        }
        return optionList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paperSetId);
        dest.writeString(imageUrl);
        dest.writeString(qCommonId);
        // Status goes before the map both here and in the constructor, and the two must stay in
        // step.
        dest.writeInt(status);
        dest.writeMap(optionDetail);
    }

}
