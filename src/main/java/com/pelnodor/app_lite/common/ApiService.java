/*
 * Subclasses name the Retrofit interface in getAPI and turn a request into a Call in onExecute,
 * and execute wires the two together. Each execute builds a fresh Retrofit over one shared
 * OkHttpClient and the shared Gson from StorageHelper. The base URL is the "base_url" system
 * property when it is set, and Constant.BASE_URL otherwise.
 */
package com.pelnodor.app_lite.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnodor.app_lite.util.Constant;
import com.pelnodor.app_lite.util.StorageHelper;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Runs one call of API in the background. Callbacks arrive on the main thread: onSuccess for a
 * valid body, onFailure with the server's message otherwise, and onComplete last in both cases.
 */
public abstract class ApiService<API, REQ extends ApiRequest, RESP extends ApiResponse> {
    /**
     * One client serves all services, so OkHttp's connection pool and threads are shared across
     * calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public ApiService(Context context) {
    }

    protected abstract Class<API> getAPI();

    protected abstract Call<RESP> onExecute(API api, REQ request);

    public void execute(REQ request, final ApiCallback<RESP> callback) {
        final Gson gson = StorageHelper.getInstance().getGson();
        // Retrofit's callbacks are posted through this handler, which is what puts them on the
        // main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("base_url", Constant.BASE_URL))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(handler::post)
                .build();
        onExecute(retrofit.create(getAPI()), request).enqueue(new Callback<RESP>() {
            @Override
            public void onResponse(Call<RESP> call, Response<RESP> response) {
                RESP body = response.body();
                // A 2xx status alone is not enough: a null body, or one whose isValid is false,
                // also goes to onFailure.
                if (response.isSuccessful() && body != null && body.isValid()) {
                    callback.onSuccess(call, body);
                } else {
                    // A parsed body's message wins, then the error body's. Example: a 500 with
                    // neither gives "HTTP 500 Internal Server Error" when the server's reason
                    // phrase is "Internal Server Error".
                    String message = body != null ? body.getMessage() : errorMessage(gson, response.errorBody());
                    if (TextUtils.isEmpty(message)) {
                        message = "HTTP " + response.code() + " " + response.message();
                    }
                    callback.onFailure(new ApiException(message));
                }
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<RESP> call, Throwable t) {
                // Network errors and conversion failures arrive here; toString stands in when the
                // throwable has no message.
                callback.onFailure(new ApiException(t.getMessage() != null ? t.getMessage() : t.toString()));
                callback.onComplete();
            }
        });
    }

    private static String errorMessage(Gson gson, ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            // string() consumes the body, so it can be read only once; any parse error yields
            // null, which leads to the HTTP fallback.
            ApiResponse error = gson.fromJson(errorBody.string(), ApiResponse.class);
            return error != null ? error.getMessage() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
