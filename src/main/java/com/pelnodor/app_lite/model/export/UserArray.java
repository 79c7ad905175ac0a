/*
 * Records one user's attempt summary as strings: id, start and end time, paper set, consumed time
 * and attendance, each written by Gson under its SerializedName key. Nothing is parsed or
 * validated, so times and attendance go out in whatever text the caller sets.
 */
package com.pelnodor.app_lite.model.export;

import com.google.gson.annotations.SerializedName;

public class UserArray {

    /**
     * The Java name uId maps to the JSON key "userid", and its accessors are named getuId and
     * setuId.
     */
    @SerializedName("userid")
    private String uId;

    @SerializedName("user_start_time")
    private String userStartTime;

    @SerializedName("user_end_time")
    private String userEndTime;


    @SerializedName("paper_set_id")
    private String paperSetId;

    /**
     * Kept as text; nothing in this class computes it from the start and end times.
     */
    @SerializedName("consumed_time")
    private String consumedTime;

    @SerializedName("user_attendance")
    private String userAttendance;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getUserStartTime() {
        return userStartTime;
    }

    public void setUserStartTime(String userStartTime) {
        this.userStartTime = userStartTime;
    }

    public String getUserEndTime() {
        return userEndTime;
    }

    public void setUserEndTime(String userEndTime) {
        this.userEndTime = userEndTime;
    }

    public String getConsumedTime() {
        return consumedTime;
    }

    public void setConsumedTime(String consumedTime) {
        this.consumedTime = consumedTime;
    }

    public String getPaperSetId() {
        return paperSetId;
    }

    public void setPaperSetId(String paperSetId) {
        this.paperSetId = paperSetId;
    }

    public String getUserAttendance() {
        return userAttendance;
    }

    public void setUserAttendance(String userAttendance) {
        this.userAttendance = userAttendance;
    }
}
