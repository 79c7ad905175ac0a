/*
 * Gathers a complete export in one object: theory answers, viva answers and timings, user records,
 * feedback, location and logs. Gson writes it under the SerializedName keys, together with any
 * fields inherited from ExportDataWrapper. Several keys match those in TheoryExportData and
 * VivaExportData but hold lists or other types here, so the JSON shape under a key depends on
 * which class is sent. Accessors store and return references unchanged.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.api.exportData.ExportDataWrapper;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.model.VivaConsumeTime;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteExportData extends ExportDataWrapper {

    @SerializedName("assessor_profile")
    private AssessorProfile assessorProfile;

    /**
     * Each map becomes one JSON object of string keys and values, so this class fixes no schema
     * for feedback entries.
     */
    @SerializedName("candidate_feedback")
    private List<Map<String, String>> candidateFeedback;

    /**
     * One flat string map, serialized as a single JSON object; because the declared type is
     * HashMap, callers must pass a HashMap rather than any other Map.
     */
    @SerializedName("assessor_feedback")
    private HashMap<String, String> assessorFeedback;

    /**
     * A list here, while TheoryExportData sends a single UserDetail under "user_detail".
     */
    @SerializedName("user_detail")
    private List<UserDetail> userDetail;

    @SerializedName("viva_response_time")
    private List<VivaConsumeTime> vivaResponseTime;

    /**
     * Holds one UserArray per user, where the theory and viva payloads send a single object under
     * this key.
     */
    @SerializedName("user_array")
    private List<UserArray> userArray;

    @SerializedName("user_question_paper")
    private List<TheoryAnswer> userQuestionPapers;

    @SerializedName("viva_response")
    private List<VivaAnswer> vivaAnswers;

    /**
     * Typed TheoryLocation; VivaExportData puts a VivaLocation under the same "location" key.
     */
    @SerializedName("location")
    private TheoryLocation theoryLocation;

    /**
     * Holds LogExport objects, while the theory and viva payloads send plain strings under
     * "log_detail".
     */
    @SerializedName("log_detail")
    private List<LogExport> log;

    public List<UserArray> getUserArray() {
        return userArray;
    }

    public void setUserArray(List<UserArray> userArray) {
        this.userArray = userArray;
    }

    public List<TheoryAnswer> getUserQuestionPapers() {
        return userQuestionPapers;
    }

    public void setUserQuestionPapers(List<TheoryAnswer> userQuestionPapers) {
        this.userQuestionPapers = userQuestionPapers;
    }

    public List<UserDetail> getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(List<UserDetail> userDetail) {
        this.userDetail = userDetail;
    }

    public List<VivaAnswer> getVivaAnswers() {
        return vivaAnswers;
    }

    public void setVivaAnswers(List<VivaAnswer> vivaAnswers) {
        this.vivaAnswers = vivaAnswers;
    }

    public List<VivaConsumeTime> getVivaResponseTime() {
        return vivaResponseTime;
    }

    public void setVivaResponseTime(List<VivaConsumeTime> vivaResponseTime) {
        this.vivaResponseTime = vivaResponseTime;
    }

    public AssessorProfile getAssessorProfile() {
        return assessorProfile;
    }

    public void setAssessorProfile(AssessorProfile assessorProfile) {
        this.assessorProfile = assessorProfile;
    }

    public List<Map<String, String>> getCandidateFeedback() {
        return candidateFeedback;
    }

    public void setCandidateFeedback(List<Map<String, String>> candidateFeedback) {
        this.candidateFeedback = candidateFeedback;
    }

    public HashMap<String, String> getAssessorFeedback() {
        return assessorFeedback;
    }

    public void setAssessorFeedback(HashMap<String, String> assessorFeedback) {
        this.assessorFeedback = assessorFeedback;
    }

    public TheoryLocation getTheoryLocation() {
        return theoryLocation;
    }

    public void setTheoryLocation(TheoryLocation theoryLocation) {
        this.theoryLocation = theoryLocation;
    }

    public List<LogExport> getLog() {
        return log;
    }

    public void setLog(List<LogExport> log) {
        this.log = log;
    }
}
