/*
 * A second Gson view of the import_assessment_new.php reply, used by UserImportService. user_array
 * is read as one user object and batch_array as one TheoryTime holding the paper and image-capture
 * times. Languages, feedback and questions stay as lists. There is no viva field and no isValid
 * override, unlike ImportDataResponse.
 */
package com.pelnodor.app_lite.api.importData;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.FeedbackResponse;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;

import java.util.List;

public class UserImportData extends ApiResponse {

    /**
     * Gson expects a JSON object under user_array here, so a JSON array under that key cannot be
     * read into this field.
     */
    @SerializedName("user_array")
    private UserDetailResponse userDetails;

    @SerializedName("lang_record")
    private  List<LanguageResponse> language;

    @SerializedName("feedback_array")
    private List<FeedbackResponse> feedback;

    @SerializedName("question_record")
    private List<AssignmentQuestionResponse> question;

    /**
     * Only the paper_time and image_capture_time keys of the batch_array object are kept.
     */
    @SerializedName("batch_array")
    private TheoryTime theoryTime;

    public UserDetailResponse getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetailResponse userDetails) {
        this.userDetails = userDetails;
    }

    public List<LanguageResponse> getLanguage() {
        return language;
    }

    public void setLanguage(List<LanguageResponse> language) {
        this.language = language;
    }

    public List<FeedbackResponse> getFeedback() {
        return feedback;
    }

    public void setFeedback(List<FeedbackResponse> feedback) {
        this.feedback = feedback;
    }

    public List<AssignmentQuestionResponse> getQuestion() {
        return question;
    }

    public void setQuestion(List<AssignmentQuestionResponse> question) {
        this.question = question;
    }

    public TheoryTime getTheoryTime() {
        return theoryTime;
    }
}
