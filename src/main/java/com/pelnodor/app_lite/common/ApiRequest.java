/*
 * Empty base type that bounds the request parameter of ApiService.
 */
package com.pelnodor.app_lite.common;

public class ApiRequest {
}
