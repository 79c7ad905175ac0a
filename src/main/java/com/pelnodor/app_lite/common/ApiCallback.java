/*
 * Result callbacks for an ApiService call; onComplete follows either outcome.
 */
package com.pelnodor.app_lite.common;

import retrofit2.Call;

public interface ApiCallback<T> {

    void onSuccess(Call<T> call, T response);

    void onComplete();

    void onFailure(ApiException e);
}
