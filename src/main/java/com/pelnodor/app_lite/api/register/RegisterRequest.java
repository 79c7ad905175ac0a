/*
 * Registration body holding the device id and name with the user's e-mail and mobile number, each
 * sent under the snake_case key its annotation gives. Fields start null, and Gson with default
 * settings leaves unset ones out of the JSON.
 */
package com.pelnodor.app_lite.api.register;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiRequest;

public class RegisterRequest extends ApiRequest {

    @SerializedName("device_id")
    private String deviceId;

    /**
     * The field names differ from their keys ("user_email", "user_mobile"), so search by key when
     * tracing where a value goes.
     */
    @SerializedName("user_email")
    private String emailId;

    @SerializedName("user_mobile")
    private String mobileNumber;

    @SerializedName("device_name")
    private String deviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
