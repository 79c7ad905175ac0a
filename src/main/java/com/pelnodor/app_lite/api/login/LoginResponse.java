/*
 * Gson model for the login reply: login type, user id and name, available app languages, batch id,
 * server IP and client id. The inherited isValid is not overridden, so none of these fields is
 * checked here.
 */
package com.pelnodor.app_lite.api.login;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiResponse;

import java.util.ArrayList;

public class LoginResponse extends ApiResponse {

    @SerializedName("login_type")
    private String loginType;

    @SerializedName("user_id")
    private String uId;

    private String user_name;


    /**
     * Each entry is an AppLanguageResponse, whose own isValid checks its id, label and texts.
     */
    @SerializedName("languages")
    private ArrayList<AppLanguageResponse> appLanguages;

    @SerializedName("batch_id")
    private String batchId;

    @SerializedName("server_ip")
    private String serverIP;

    @SerializedName("client_id")
    private String clientId;

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getUserName() {
        return user_name;
    }

    public void setUserName(String userName) {
        this.user_name = userName;
    }

    public ArrayList<AppLanguageResponse> getAppLanguages() {
        return appLanguages;
    }


    public String getBatchId() {
        return batchId;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getClientId() {
        return clientId;
    }
}
