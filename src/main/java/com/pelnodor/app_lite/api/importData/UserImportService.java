/*
 * Calls the same import_assessment_new.php endpoint with the same four query parameters as
 * ImportDataService, but parses the body as UserImportData. Its nested ImportDataApi shares a
 * simple name with ImportDataService's and is a separate type.
 */
package com.pelnodor.app_lite.api.importData;

import android.content.Context;

import com.pelnodor.app_lite.common.ApiService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class UserImportService extends ApiService<UserImportService.ImportDataApi, ImportDataRequest, UserImportData> {

    public UserImportService(Context context) {
        super(context);
    }

    @Override
    protected Class<ImportDataApi> getAPI() {
        return ImportDataApi.class;
    }

    @Override
    protected Call<UserImportData> onExecute(ImportDataApi api, ImportDataRequest request) {
        // Parameter order must match the interface: device, assessor, client, type.
        return api.importData(request.getDeviceId(),request.getAssessorId(),request.getClientId(),request.getTypeId());
    }


    public interface ImportDataApi {

        @GET("import_assessment_new.php")
        Call<UserImportData> importData(
                @Query("device_id") String deviceId,
                @Query("assessor_id") String assessorId,
                @Query("client_id") String clientId,
                @Query("type_id") String typeId

        );

    }
}
