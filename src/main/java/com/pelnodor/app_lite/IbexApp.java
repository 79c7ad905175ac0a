/*
 * Application subclass that runs once per process start: it enables AppCompat vector drawables
 * from resources, publishes the application context in a static field, clears preference data, and
 * then initialises the image cache and the storage helper with that context. The remaining
 * lifecycle overrides only call through to the framework.
 */
package com.pelnodor.app_lite;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

import com.pelnodor.app_lite.util.IbexAlert;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;

public class IbexApp extends Application {
    private static final String TAG = IbexAlert.class.getSimpleName();
    /**
     * Set in onCreate and null until then, so static readers must not run before the Application
     * is created.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = getApplicationContext();
        PreferenceUtils.clearData(context);
        ImageCaching.initialize(context);
        StorageHelper.getInstance().init(getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
