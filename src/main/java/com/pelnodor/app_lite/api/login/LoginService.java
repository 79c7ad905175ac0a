/*
 * Logs in with a GET to getuserinfo.php. The device id, password, user id, app type and app
 * version from LoginRequest go out as query parameters, and the reply is parsed as LoginResponse.
 */
package com.pelnodor.app_lite.api.login;

import android.content.Context;

import com.pelnodor.app_lite.common.ApiService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class LoginService extends ApiService<LoginService.LoginAPI,LoginRequest,LoginResponse> {


    public LoginService(Context context) {
        super(context);
    }

    @Override
    protected Class<LoginAPI> getAPI() {
        return LoginAPI.class;
    }

    @Override
    protected Call<LoginResponse> onExecute(LoginAPI api, LoginRequest request) {
        // Arguments are positional, so this order (device id, password, user id, app type, app
        // version) must match the login method's parameters.
        return api.login(request.getDeviceId(),request.getPassword(),request.getUserId(),request.getAppType(),request.getAppVersion());
    }

    public interface LoginAPI {
        @GET("getuserinfo.php")
        Call<LoginResponse> login(
                @Query("device_id") String deviceId,
                @Query("password") String password,
                @Query("userid") String userId,
                @Query("app_type") String appType,
                @Query("appVersion") String appVersion

        );
    }

}
