/*
 * Covers app start-up: the splash screen's version label, the device id it stores and its timed
 * hand-off to login. It also checks that a database left at an older schema version is rebuilt,
 * and which preferences survive clearData.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.pelnodor.app_lite.activity.LoginActivity;
import com.pelnodor.app_lite.activity.SplashActivity;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void splashShowsVersionStoresDeviceIdAndOpensLoginAfterThreeSeconds() {
        // Clearing the preferences first proves that the splash itself stores the device id, taken
        // from ANDROID_ID.
        IbexApp.context.getSharedPreferences("app_preferences", 0).edit().clear().commit();
        Settings.Secure.putString(IbexApp.context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-7");
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals("Version 1.2.2", ((TextView) view(splash, R.id.tv_version)).getText().toString());
        assertEquals("android-id-7", PreferenceUtils.getString("device_id"));

        // At 2.9 s no activity has started; 200 ms more takes the clock past 3 s, which opens
        // LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void databaseOfAnEarlierVersionIsRebuiltWhenOpened() {
        File file = IbexApp.context.getDatabasePath("IBEX_V2");
        file.getParentFile().mkdirs();
        // Creating the database file at version 1 makes DbHelper's first open an upgrade. The user
        // written afterwards must be readable, which needs the tables rebuilt.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(1);
        old.close();
        UserDetailResponse user = new UserDetailResponse();
        user.setUid("U1");
        DbHelper.getInstance().updateUser(user);
        assertEquals("U1", DbHelper.getInstance().getUserDetails("U1").getUid());
    }

    @Test
    public void clearDataKeepsDeviceIdAndUidOnly() {
        PreferenceUtils.putString("uid", "A100");
        PreferenceUtils.putString("login_type", "assessor");
        // clearData keeps only device_id and uid, so login_type comes back null.
        PreferenceUtils.clearData(IbexApp.context);
        assertEquals(DEVICE, PreferenceUtils.getString("device_id"));
        assertEquals("A100", PreferenceUtils.getString("uid"));
        assertNull(PreferenceUtils.getString("login_type"));
    }
}
