/*
 * Base class for the app's Robolectric tests. Before each test it starts the portal server once
 * per JVM, nulls the DbHelper and AppLanguageHelper singletons, and stores a registered device id.
 * Helpers then drive screens as a user would: starting activities, typing, clicking, logging in,
 * and faking the network and the camera. They run the main looper so queued work and server
 * replies are handled. The export helpers read the files the portal wrote, so tests can check what
 * the app sent.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnodor.app_lite.activity.LoginActivity;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

/**
 * Runs each test in a fresh app with a registered device, against the portal replacement on
 * 127.0.0.1 (-Dportal.port, named by -Dbase_url).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Device id the portal is set up to accept; tests switch to another id to get a refusal.
     */
    protected static final String DEVICE = "device-registered-1";
    /**
     * Static, so one server is shared by all tests in the JVM.
     */
    private static PortalServer portal;

    @Before
    public void setUpApp() throws Exception {
        // Only the first test starts the server; later tests reuse it.
        if (portal == null) {
            // The port comes from the portal.port system property, and the replies are served from
            // the stubs/portal folder.
            try {
                portal = PortalServer.start(Integer.getInteger("portal.port"), new File("stubs/portal"));
            } catch (UncheckedIOException e) {
                // already listening, started from another sandbox of this JVM
            }
        }
        // Nulls these private static instance fields by reflection, so no instance made in an
        // earlier test's app carries over. Renaming either field makes this fail with
        // NoSuchFieldException.
        clearSingleton(DbHelper.class, "dbHelper");
        clearSingleton(AppLanguageHelper.class, "_instance");
        StorageHelper.getInstance().setDataAssessorKey();
        // Uses the same "device_id" key that PreferenceUtils.clearData keeps.
        PreferenceUtils.putString("device_id", DEVICE);
    }

    private static void clearSingleton(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds: server answers arrive there. */
    protected static void idleUntil(BooleanSupplier done) {
        // A 15 s wall-clock deadline, because replies come from a real server on other threads.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs everything queued on the main looper before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last pass still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short pause gives the network threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        // Advances the looper clock by 50 ms and runs the tasks that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and onto the screen before
        // returning it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen of this app that the activity started, passing over permission requests. */
    protected static Intent started(Activity from) {
        Intent intent;
        // Each call removes one intent from the shadow's queue. Implicit intents with no component
        // are skipped, and null means nothing further was started.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Opens the screen that the given one started next. */
    protected static Activity next(Activity from) throws Exception {
        Intent intent = started(from);
        assertNotNull("no activity started", intent);
        // Throws ClassCastException if the started component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        // Fails the test at once when the id is missing, rather than later with a
        // NullPointerException.
        assertNotNull(view);
        return view;
    }

    protected static String snackbarText(Activity activity) {
        // Idles first so a snackbar posted to the looper is attached before the lookup; null means
        // none is showing.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** Signs in on the login screen and picks the first app language; returns the next screen's intent. */
    protected static Intent login(String userId, String password) {
        // A fresh login activity each time, so earlier screens do not affect it.
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_id, userId);
        type(login, R.id.et_password, password);
        view(login, R.id.btn_login).performClick();
        Spinner languages = view(login, R.id.sp_language);
        // Waits until the spinner is visible and has at least two entries, because index 1 is
        // selected next.
        idleUntil(() -> languages.getVisibility() == View.VISIBLE && languages.getCount() > 1);
        languages.setSelection(1);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; started() skips intents
        // with no component.
        idleUntil(() -> (next[0] = started(login)) != null);
        return next[0];
    }

    /** Sets the active network (null: none); returns the one there was. */
    protected static NetworkInfo setNetwork(NetworkInfo network) {
        // The shadow ConnectivityManager lets a test replace the active network; null makes the
        // app see no connection.
        ConnectivityManager connectivity = (ConnectivityManager) IbexApp.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return was;
    }

    protected static boolean capture(Activity activity, int slot) {
        return capture(activity, slot, Activity.RESULT_OK);
    }

    /** Taps the picture of the slot; if the camera was asked for, answers it with a photo. Returns whether it was. */
    protected static boolean capture(Activity activity, int slot, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        view(activity, slot).findViewById(R.id.iv_profile_image).performClick();
        ShadowActivity.IntentForResult camera;
        // Several activities can be started for result on one tap, so results are taken in order
        // until the image-capture one; running out returns false.
        do {
            camera = shadow.getNextStartedActivityForResult();
            if (camera == null) {
                return false;
            }
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        // Returns a 16×16 single-colour bitmap in the "data" extra, where ACTION_IMAGE_CAPTURE
        // without an output URI puts its thumbnail.
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        // The bitmap is sent with any resultCode, so tests can also answer with a cancel.
        shadow.receiveResult(camera.intent, resultCode, new Intent().putExtra("data", photo));
        return true;
    }

    /** Export files the portal replacement stored for this type and group, oldest first. */
    protected static File[] exports(String type, String group) {
        // The path is relative to the working directory; listFiles gives null when the folder does
        // not exist yet, for example before any export.
        File[] files = new File("target/portal-exports/" + type + "/" + group).listFiles();
        if (files == null) {
            return new File[0];
        }
        // Names are numbers such as 9.json and 10.json; sorting by integer value puts 10 after 9,
        // which a text sort would not. A name that is not a number throws NumberFormatException.
        Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".json", ""))));
        return files;
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The export's JSON; an empty object while the portal is still writing it. */
    protected static JsonObject json(File export) {
        try {
            // Any read or parse failure, such as a half-written file, gives an empty object so a
            // polling caller can try again.
            return JsonParser.parseString(read(export)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }
}
