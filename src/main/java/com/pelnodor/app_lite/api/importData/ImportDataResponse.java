/*
 * Gson target for the full import reply. Six JSON arrays are mapped onto lists and exposed by
 * getters: batches, users, assignment questions, viva_expected entries, languages and feedback.
 * isValid replaces the ApiResponse check and accepts the reply only when all six keys arrived.
 */
package com.pelnodor.app_lite.api.importData;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.FeedbackResponse;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.VivaQuestionResponse;

import java.util.List;

public class ImportDataResponse extends ApiResponse {

    @SerializedName("batch_array")
    private List<BatchDetailResponse> batchList;

    @SerializedName("user_array")
    private List<UserDetailResponse> userList;

    @SerializedName("question_record")
    private List<AssignmentQuestionResponse> questionList;

    @SerializedName("viva_expected")
    private List<VivaQuestionResponse> vivaQuestionList;

    @SerializedName("lang_record")
    private List<LanguageResponse> languageResponseList;

    @SerializedName("feedback_array")
    private List<FeedbackResponse> feedbackResponseList;

    public List<BatchDetailResponse> getBatchList() {
        return batchList;
    }

    public List<UserDetailResponse> getUserList() {
        return userList;
    }

    public List<AssignmentQuestionResponse> getQuestionList() {
        return questionList;
    }

    public List<VivaQuestionResponse> getVivaQuestionList() {
        return vivaQuestionList;
    }

    public List<LanguageResponse> getLanguageResponseList() {
        return languageResponseList;
    }

    public List<FeedbackResponse> getFeedbackResponseList() {
        return feedbackResponseList;
    }

    /**
     * A null list means its key was missing or JSON null, while an empty array still passes.
     * super.isValid is not called, so the base class's own check plays no part here.
     */
    @Override
    public boolean isValid() {
        return  batchList != null &&
                userList != null &&
                questionList != null &&
                vivaQuestionList != null &&
                languageResponseList != null &&
                feedbackResponseList != null;
    }
}
