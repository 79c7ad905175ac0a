package com.pelnodor.app_lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import portal.PortalServer;

/**
 * Starts the app in its host the way Android does: Robolectric creates the Application named in
 * the manifest, this opens the MAIN/LAUNCHER activity, lets the splash pass and prints the screen
 * in front. The portal replacement runs on 127.0.0.1 at -Dportal.port, which -Dbase_url names.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        PortalServer server = PortalServer.start(Integer.getInteger("portal.port", 8765), new File("stubs/portal"));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = open(intent);
        System.out.println("Launched " + front.getClass().getSimpleName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(front).getNextStartedActivity();
        if (next != null) {
            front = open(next);
        }
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        server.stop();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
