/*
 * Shows the app version on a splash screen and, after a fixed delay, opens the login screen and
 * closes itself. On a launch with no stored device id, it stores the platform ANDROID_ID and then
 * tries in the background to replace it with the advertising id. Pressing back cancels the pending
 * jump to login.
 */
package com.pelnodor.app_lite.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.util.Constant;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.VersionDetails;

import java.io.IOException;

public class SplashActivity extends AppCompatActivity {
    private Handler mHandler;
    private Runnable mRunnable;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.version).concat(VersionDetails.getVersionName(this)));
        mHandler = new Handler();
        // finish() removes the splash from the back stack, so pressing back from login does not
        // return here.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        };
        mHandler.postDelayed(mRunnable, Constant.SPLASH_TIME_OUT);
        // Runs only while no device id is stored, so an id saved on an earlier launch is kept.
        if (TextUtils.isEmpty(PreferenceUtils.getString("device_id"))) {
            // ANDROID_ID is stored first, so a device id exists even if the advertising id lookup
            // yields nothing.
            PreferenceUtils.putString("device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            advertisementId();
        }
    }

    private void advertisementId() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.Info idInfo = null;
                // The lookup runs on the background thread; a Play Services or IO error leaves
                // idInfo null.
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String advertId = null;
                try {
                    // When idInfo is null, the catch below leaves advertId null and the task
                    // returns null.
                    advertId = idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                // The advertising id replaces the stored ANDROID_ID only when it is non-empty.
                if (!TextUtils.isEmpty(advertId)) {
                    PreferenceUtils.putString("device_id", advertId);
                }
            }
        };
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the runnable stops the delayed login screen from opening after back has closed
        // the splash.
        mHandler.removeCallbacks(mRunnable);
    }
}
