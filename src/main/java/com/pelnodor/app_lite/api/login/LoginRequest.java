/*
 * Login body holding the device id, password, user id and app version, each under the JSON key its
 * annotation names and null until set. The app type is the constant "offline" rather than a field.
 */
package com.pelnodor.app_lite.api.login;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiRequest;

public class LoginRequest extends ApiRequest {

    /**
     * Because it is static, Gson with default settings leaves it out of the serialized body, so
     * callers reach it only through getAppType.
     */
    private static final String APP_TYPE = "offline";

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("password")
    private String password;

    @SerializedName("userid")
    private String userId;

    @SerializedName("appVersion")
    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppType() {
        return APP_TYPE;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
