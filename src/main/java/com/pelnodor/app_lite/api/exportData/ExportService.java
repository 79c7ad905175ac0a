/*
 * Sends exported data to the server as a Retrofit POST. onExecute builds a relative URL whose
 * query string carries the request's device id, export type, group id and client id. It wraps the
 * export data in a text/plain body and passes both to the ExportApi proxy. getAPI gives the base
 * service the interface class it needs for that proxy.
 */
package com.pelnodor.app_lite.api.exportData;

import android.content.Context;

import com.pelnodor.app_lite.common.ApiService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ExportService extends ApiService<ExportService.ExportApi ,ExportRequest, ExportResponse> {

    public ExportService(Context context) {
        super(context);
    }

    @Override
    protected Class<ExportApi> getAPI() {
        return ExportApi.class;
    }

    @Override
    protected Call<ExportResponse> onExecute(ExportApi api, ExportRequest request) {
        // The query string is joined by hand rather than with @Query, so a null getter value
        // appears as the literal text null in the URL.
        String url = "assessment_export.php?device_id=" + request.getDeviceId() + "&export_type=" + request.getExportType() + "&group_id=" + request.getGroupId() + "&client_id=" + request.getClientId();
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),
                request.getExportData());
        return api.export(url, body);
    }

    public interface ExportApi {
        @POST
        Call<ExportResponse> export(@Url String path, @Body RequestBody body);
    }

}
