/*
 * Groups small static helpers for the UI layer: colored snackbars, user log rows saved through
 * DbHelper, timestamps in "yyyy-MM-dd HH:mm:ss" form, Base64 encoding, debug logging and color
 * lookup through the application context.
 */
package com.pelnodor.app_lite.util;

import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.pelnodor.app_lite.IbexApp;
import com.pelnodor.app_lite.model.export.UserLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UIHelper {
    private static final String TAG = "Ibex_log";
    /**
     * One formatter shared by both time methods, using the device locale; the quoted space in the
     * pattern puts a literal space between date and time.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.getDefault());

    /**
     * The message shows briefly, on a background replaced with the alert's color.
     */
    public static void showSnackBar(@NonNull View v, @NonNull String msg, @NonNull IbexAlert alert) {
        Snackbar snackbar = Snackbar.make(v, msg, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(alert.getColor());
        snackbar.show();
    }

    /**
     * Builds one log row from the given user, screen and text plus the device id and paper type
     * held in preferences, stamps it with the current time and hands it to DbHelper; a null device
     * id leaves the device field unset, while the paper type is passed as read.
     */
    public static void addUserLog(String userName, String screenName, String desc) {
        String deviceId = PreferenceUtils.getString("device_id");
        UserLog userLog = new UserLog();
        userLog.setUserId(userName);
        if (deviceId != null) {
            userLog.setDeviceId(Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT));
        }
        userLog.setDateTime(getCurrentTimeString());
        userLog.setScreenName(screenName);
        userLog.setDescription(desc);
        userLog.setPaperSetId(PreferenceUtils.getString("paper_type"));
        DbHelper.getInstance().addLog(userLog);
    }


    public static String getCurrentTimeString() {
        return sdf.format(System.currentTimeMillis());
    }

    public static String getCurrentTimeString(long millis) {
        return sdf.format(millis);
    }

    /**
     * Encodes the string's bytes in the platform default charset with the DEFAULT flag, which
     * wraps long output and ends it with a newline.
     */
    public static String encodeToBase64(@NonNull String str) {
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * Depends on IbexApp.context being set before the first call.
     */
    public static int getColor(@ColorRes int color) {
        return ContextCompat.getColor(IbexApp.context, color);
    }
}
