/*
 * Response type for the export call, adding no members to ApiResponse.
 */
package com.pelnodor.app_lite.api.exportData;

import com.pelnodor.app_lite.common.ApiResponse;

public class ExportResponse extends ApiResponse {
}
