/*
 * Holds the payload for one viva attempt: the user's timing record, viva answers, per-answer
 * response times, images, location and log lines. Gson serializes it under the SerializedName
 * keys, together with any fields inherited from ExportDataWrapper.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.api.exportData.ExportDataWrapper;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.model.VivaConsumeTime;

import java.util.List;

public class VivaExportData extends ExportDataWrapper {

    /**
     * One UserArray object, not a list, under "user_array".
     */
    @SerializedName("user_array")
    private UserArray userArray;

    @SerializedName("viva_response")
    private List<VivaAnswer> vivaAnswers;

    /**
     * Typed VivaLocation, while the theory and complete payloads put a TheoryLocation under the
     * same "location" key.
     */
    @SerializedName("location")
    private VivaLocation vivaLocation;

    @SerializedName("viva_response_time")
    private List<VivaConsumeTime> vivaResponseTime;

    /**
     * Uses the same "viva_image" key and VivaImage type as CompleteImageExportData.
     */
    @SerializedName("viva_image")
    private List<VivaImage> vivaImage;

    /**
     * Plain strings, one array element per entry, as in TheoryExportData.
     */
    @SerializedName("log_detail")
    private List<String> log;

    public VivaLocation getVivaLocation() {
        return vivaLocation;
    }

    public void setVivaLocation(VivaLocation vivaLocation) {
        this.vivaLocation = vivaLocation;
    }

    public List<VivaConsumeTime> getVivaResponseTime() {
        return vivaResponseTime;
    }

    public void setVivaResponseTime(List<VivaConsumeTime> vivaResponseTime) {
        this.vivaResponseTime = vivaResponseTime;
    }

    public List<VivaAnswer> getVivaAnswers() {
        return vivaAnswers;
    }

    public void setVivaAnswers(List<VivaAnswer> vivaAnswers) {
        this.vivaAnswers = vivaAnswers;
    }

    public List<VivaImage> getVivaImage() {
        return vivaImage;
    }

    public void setVivaImage(List<VivaImage> vivaImage) {
        this.vivaImage = vivaImage;
    }

    public List<String> getLog() {
        return log;
    }

    public void setLog(List<String> log) {
        this.log = log;
    }

    public UserArray getUserArray() {
        return userArray;
    }

    public void setUserArray(UserArray userArray) {
        this.userArray = userArray;
    }
}
