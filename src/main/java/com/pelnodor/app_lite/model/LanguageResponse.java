/*
 * Holds one language choice sent by the server: its id, display name and two instruction texts. It
 * is kept Serializable rather than Parcelable.
 */
package com.pelnodor.app_lite.model;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

import java.io.Serializable;

public class LanguageResponse extends ApiResponse implements Serializable {
    @SerializedName("lang_id")
    private String languageId;
    @SerializedName("lang_name")
    private String languageName;
    @SerializedName("t_instructions")
    private String userInstruction;
    @SerializedName("v_instructions")
    private String assessorInstruction;

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getUserInstruction() {
        return userInstruction;
    }

    public String getAssessorInstruction() {
        return assessorInstruction;
    }

    /**
     * Returns only the name, so anything that shows the object through toString displays the
     * language name. The result is null until a name is set.
     */
    @Override
    public String toString() {
        return languageName;
    }
}
