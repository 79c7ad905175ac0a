/*
 * Records the time a user spent on one viva question, identified by common question id, paper set
 * and user. The time is kept as a string under "consumed_time". The object is filled through
 * setters and passed as a Parcelable, and the constructor and writeToParcel handle the four
 * strings in the same order.
 */
package com.pelnodor.app_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VivaConsumeTime implements Parcelable {
    @SerializedName("q_common_id")
    private String qCommonId;

    @SerializedName("set_id")
    private String setId;

    @SerializedName("userid")
    private String userId;

    /**
     * Kept as a string, so its unit and format are whatever the caller stores; nothing here parses
     * it.
     */
    @SerializedName("consumed_time")
    private String consumeTime;

    /**
     * Lets Gson and callers create an empty record before the setters fill it.
     */
    public VivaConsumeTime() {

    }

    protected VivaConsumeTime(Parcel in) {
        qCommonId = in.readString();
        setId = in.readString();
        userId = in.readString();
        consumeTime = in.readString();
    }

    public String getqCommonId() {
        return qCommonId;
    }

    public void setQCommonId(String qCommonId) {
        this.qCommonId = qCommonId;
    }

    public String getSetId() {
        return setId;
    }

    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public static final Creator<VivaConsumeTime> CREATOR = new Creator<VivaConsumeTime>() {
        @Override
        public VivaConsumeTime createFromParcel(Parcel in) {
            return new VivaConsumeTime(in);
        }

        @Override
        public VivaConsumeTime[] newArray(int size) {
            return new VivaConsumeTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes qCommonId, setId, userId, consumeTime, the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(qCommonId);
        dest.writeString(setId);
        dest.writeString(userId);
        dest.writeString(consumeTime);
    }
}
