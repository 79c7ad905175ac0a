package com.pelnodor.app_lite.model;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

import java.io.Serializable;

/**
 * One selectable language with the two instruction texts sent for it. It is Serializable, not
 * Parcelable.
 */
public class LanguageResponse extends ApiResponse implements Serializable {
    @SerializedName("lang_id")
    private String langaugeId;
    @SerializedName("lang_name")
    private String langaugeName;
    @SerializedName("t_instructions")
    private String userInstruction;
    @SerializedName("v_instructions")
    private String assessorInstruction;

    public void setLangaugeName(String langaugeName) {
        this.langaugeName = langaugeName;
    }

    public String getLangaugeId() {
        return langaugeId;
    }

    public String getLangaugeName() {
        return langaugeName;
    }

    public String getUserInstruction() {
        return userInstruction;
    }

    public String getAssessorInstruction() {
        return assessorInstruction;
    }

    /**
     * Returns the bare name, so any list that renders items through toString shows the language
     * name.
     */
    @Override
    public String toString() {
        return langaugeName;
    }
}
