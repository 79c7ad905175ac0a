/*
 * Holds the payload for one theory attempt: a single user's timing record and detail, plus that
 * user's answers, feedback, location, images and log lines. Gson serializes it under the
 * SerializedName keys, together with any fields inherited from ExportDataWrapper. Accessors store
 * and return references unchanged.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.api.exportData.ExportDataWrapper;
import com.pelnodor.app_lite.model.TheoryAnswer;

import java.util.HashMap;
import java.util.List;

public class TheoryExportData extends ExportDataWrapper {

    /**
     * One UserArray object here, whereas CompleteExportData sends a list under the same
     * "user_array" key.
     */
    @SerializedName("user_array")
    private  UserArray userArray;

    public UserArray getUserArray() {
        return userArray;
    }

    public void setUserArray(UserArray userArray) {
        this.userArray = userArray;
    }

    /**
     * Feedback is one flat string map, serialized as a single JSON object; CompleteExportData
     * sends a list of such maps.
     */
    @SerializedName("candidate_feedback")
    private HashMap<String, String> candidateFeedback;

    @SerializedName("user_question_paper")
    private List<TheoryAnswer> userQuestionPapers;

    @SerializedName("location")
    private TheoryLocation theoryLocation;

    @SerializedName("user_image")
    private List<UserImage> userImages;

    /**
     * A single object, not the list that CompleteExportData sends under "user_detail".
     */
    @SerializedName("user_detail")
    private UserDetail userDetail;

    /**
     * Log lines are plain strings, each becoming one array element.
     */
    @SerializedName("log_detail")
    private List<String> log;

    public HashMap<String, String> getCandidateFeedback() {
        return candidateFeedback;
    }

    public void setCandidateFeedback(HashMap<String, String> candidateFeedback) {
        this.candidateFeedback = candidateFeedback;
    }

    public List<TheoryAnswer> getUserQuestionPapers() {
        return userQuestionPapers;
    }

    public void setUserQuestionPapers(List<TheoryAnswer> userQuestionPapers) {
        this.userQuestionPapers = userQuestionPapers;
    }

    public TheoryLocation getTheoryLocation() {
        return theoryLocation;
    }

    public void setTheoryLocation(TheoryLocation theoryLocation) {
        this.theoryLocation = theoryLocation;
    }

    public List<UserImage> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<UserImage> userImages) {
        this.userImages = userImages;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public List<String> getLog() {
        return log;
    }

    public void setLog(List<String> log) {
        this.log = log;
    }
}
