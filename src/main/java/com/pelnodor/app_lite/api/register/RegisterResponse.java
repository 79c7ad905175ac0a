/*
 * Response type for the signup call, adding no members to ApiResponse.
 */
package com.pelnodor.app_lite.api.register;

import com.pelnodor.app_lite.common.ApiResponse;

public class RegisterResponse extends ApiResponse {
}
