/*
 * Gson model for one app language: an id, a display label and a map from text keys to strings.
 * LoginResponse receives these in its languages array.
 */
package com.pelnodor.app_lite.api.login;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

import java.util.Map;

public class AppLanguageResponse extends ApiResponse {

    @SerializedName("language_id")
    private String languageId;

    @SerializedName("label")
    private String label;

    @SerializedName("texts")
    private Map<String, String> texts;

    public String getLanguageId() {
        return languageId;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, String> getTexts() {
        return texts;
    }

    /**
     * Needs a non-empty id and label, where TextUtils.isEmpty treats null and "" alike, plus a
     * non-null texts map, which may itself be empty.
     */
    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(languageId) && !TextUtils.isEmpty(label) && texts != null;
    }

    /**
     * Converting this object to a string yields the language label, and null when the label is
     * unset.
     */
    @Override
    public String toString() {
        return label;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
