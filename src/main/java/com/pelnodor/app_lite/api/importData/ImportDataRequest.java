/*
 * Holds the four ids the import calls send: device, assessor, type and client. ImportDataService
 * and UserImportService read them through the getters and pass each one as a query parameter.
 */
package com.pelnodor.app_lite.api.importData;

import com.google.gson.annotations.SerializedName;
import com.pelnodor.app_lite.common.ApiRequest;

public class ImportDataRequest extends ApiRequest {

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("assessor_id")
    private String assessorId;

    @SerializedName("type_id")
    private String typeId;

    private String clientId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getAssessorId() {
        return assessorId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAssessorId(String assessorId) {
        this.assessorId = assessorId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

}
