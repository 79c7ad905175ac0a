/*
 * Registers a device with a GET to offline_signup.php. The device id, email, mobile number and
 * device name from RegisterRequest go out as query parameters. The reply is parsed as
 * RegisterResponse.
 */
package com.pelnodor.app_lite.api.register;

import android.content.Context;

import com.pelnodor.app_lite.common.ApiService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class RegisterService extends ApiService<RegisterService.RegisterAPI, RegisterRequest, RegisterResponse> {

    public RegisterService(Context context) {
        super(context);
    }

    @Override
    protected Class<RegisterAPI> getAPI() {
        return RegisterAPI.class;
    }

    @Override
    protected Call<RegisterResponse> onExecute(RegisterAPI api, RegisterRequest request) {
        return api.register(
                request.getDeviceId(),
                request.getEmailId(),
                request.getMobileNumber(),
                request.getDeviceName()
        );
    }

    /**
     * Package-private, so code outside this package reaches the signup endpoint only through
     * RegisterService. Argument order in onExecute must follow these parameters.
     */
    interface RegisterAPI {
        @GET("offline_signup.php")
        Call<RegisterResponse> register(
                @Query("device_id") String deviceId,
                @Query("user_email") String emailId,
                @Query("user_mobile") String mobileNumber,
                @Query("device_name") String deviceName);
    }
}
