/*
 * Carries one export upload: an export type fixed at construction, client, group and device ids
 * that stay null until set, and the payload as text. The shared Gson from StorageHelper does the
 * payload conversion.
 */
package com.pelnodor.app_lite.api.exportData;

import com.pelnodor.app_lite.common.ApiRequest;
import com.pelnodor.app_lite.util.StorageHelper;

public class ExportRequest extends ApiRequest {

    private final String exportType;

    private String clientId;

    private String groupId;

    private String deviceId;

    /**
     * Held as JSON text, made when the payload is set, so the payload object need not outlive it.
     */
    private String exportData;

    public ExportRequest(String exportType) {
        this.exportType = exportType;
    }

    public String getExportType() {
        return exportType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExportData() {
        return exportData;
    }

    /**
     * Converts at call time, so later changes to the passed object are not seen; Gson turns a null
     * payload into the text "null".
     */
    public void setExportData(Object data) {
        this.exportData = StorageHelper.getInstance().getGson().toJson(data);
    }
}
