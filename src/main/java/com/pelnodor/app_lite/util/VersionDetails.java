/*
 * Reads this app's version name from the package manager, returning an empty string instead of
 * null when the name is unset or the package is not found.
 */
package com.pelnodor.app_lite.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionDetails {

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
