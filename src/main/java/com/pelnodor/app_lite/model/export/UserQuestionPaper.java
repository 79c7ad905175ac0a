/*
 * Holds one user's response to one question as strings, mapped to JSON keys by Gson; the accessors
 * only get and set fields.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

public class UserQuestionPaper {

    @SerializedName("userid")
    private String userId;

    @SerializedName("set_id")
    private String setId;

    /**
     * The field and the key share the name "qid", so the annotation only pins the key if the field
     * is renamed.
     */
    @SerializedName("qid")
    private String qid;

    /**
     * A string rather than a boolean, so the JSON value is a quoted string that Gson will not turn
     * into true or false.
     */
    @SerializedName("isblank")
    private String isBlank;

    @SerializedName("ques_response")
    private String questionResponse;

    @SerializedName("consumed_time")
    private String consumedTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getIsBlank() {
        return isBlank;
    }

    public void setIsBlank(String isBlank) {
        this.isBlank = isBlank;
    }

    public String getQuestionResponse() {
        return questionResponse;
    }

    public void setQuestionResponse(String questionResponse) {
        this.questionResponse = questionResponse;
    }

    public String getConsumedTime() {
        return consumedTime;
    }

    public void setConsumedTime(String consumedTime) {
        this.consumedTime = consumedTime;
    }
}
