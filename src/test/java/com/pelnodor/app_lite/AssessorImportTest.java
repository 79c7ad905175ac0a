/*
 * Tests the assessor's batch import against the portal server. A successful import lists the one
 * batch, stores its candidates and removes stale offline images. A second import is refused until
 * clearing is confirmed. An import answered after the screen has closed is still stored, or is not
 * stored when the portal refuses the device. With no network, or when the portal refuses the
 * device, nothing is stored.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.common.ApiService;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class AssessorImportTest extends AssessorTest {

    @Test
    public void assessorImportsBatchesFromThePortal() throws Exception {
        // A file placed in the private off_images folder before the import; the import must delete
        // it.
        File stale = new File(IbexApp.context.getDir("off_images", Context.MODE_PRIVATE), "old.png");
        assertTrue(stale.createNewFile());
        ImportDataActivity screen = imported();
        assertFalse(stale.exists());
        RecyclerView batches = view(screen, R.id.rv_batch_list);
        // The portal's replies for this assessor hold one batch, B1, with two candidates.
        assertEquals(1, batches.getAdapter().getItemCount());
        View row = row(batches, 0);
        assertEquals("B1", text(row, R.id.tv_batch_id));
        assertEquals("Electrician Batch 1", text(row, R.id.tv_batch_name));
        assertEquals("Asha Assessor", text(row, R.id.tv_assessor_name));
        assertEquals("2026-12-20", text(row, R.id.tv_assessment_date));
        assertEquals(2, DbHelper.getInstance().filterUserList("B1").size());
    }

    @Test
    public void secondImportIsRefusedUntilClearIsConfirmed() {
        ImportDataActivity screen = imported();
        RecyclerView batches = view(screen, R.id.rv_batch_list);
        // With data already present, import is refused with a toast and the list keeps its one
        // row.
        view(screen, R.id.btn_import).performClick();
        assertEquals("Data is already imported", ShadowToast.getTextOfLatestToast());
        assertEquals(1, batches.getAdapter().getItemCount());

        view(screen, R.id.btn_clear).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the clear dialog must leave the stored batch in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, StorageHelper.getInstance().getBatchList().size());

        view(screen, R.id.btn_clear).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast after clearing shows the same text as the clear button's label.
        assertEquals(text(screen.findViewById(android.R.id.content), R.id.btn_clear), ShadowToast.getTextOfLatestToast());
        assertEquals(0, batches.getAdapter().getItemCount());
        assertTrue(StorageHelper.getInstance().getBatchList().isEmpty());
        assertTrue(DbHelper.getInstance().filterUserList("B1").isEmpty());
    }

    @Test
    public void importAnsweredAfterTheScreenIsLeftIsStillStored() throws Exception {
        Intent intent = login("assessor1", "assess123");
        // A device id the portal does not know, so this import is refused and nothing may be
        // stored even though the screen is gone.
        PreferenceUtils.putString("device_id", "device-never-signed-up");
        leaveDuringImport(intent);
        assertTrue(StorageHelper.getInstance().getBatchList().isEmpty());

        // With the registered id the same flow stores the batch and both candidates, so the reply
        // is handled after the activity has been destroyed.
        PreferenceUtils.putString("device_id", DEVICE);
        leaveDuringImport(intent);
        assertEquals(1, StorageHelper.getInstance().getBatchList().size());
        assertEquals(2, DbHelper.getInstance().filterUserList("B1").size());
    }

    /** Taps import, closes the screen, then lets the portal's answer arrive. */
    private static void leaveDuringImport(Intent intent) throws Exception {
        ActivityController<ImportDataActivity> screen = Robolectric.buildActivity(ImportDataActivity.class, intent).setup();
        view(screen.get(), R.id.btn_import).performClick();
        // The activity is destroyed before the portal's reply arrives.
        screen.pause().stop().destroy();
        // Reads ApiService's private static OkHttpClient by reflection to watch its dispatcher;
        // renaming CLIENT breaks this test.
        Field client = ApiService.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Waits until no call is running, then idles once more so the reply's main-thread handling
        // has finished.
        idleUntil(() -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noNetworkOrAPortalRefusalImportsNothing() {
        ImportDataActivity screen = start(ImportDataActivity.class, login("assessor1", "assess123"));
        RecyclerView batches = view(screen, R.id.rv_batch_list);
        // With no active network the import stops at once with a toast; the previous network is
        // kept so it can be restored.
        NetworkInfo network = setNetwork(null);
        view(screen, R.id.btn_import).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());

        setNetwork(network);
        PreferenceUtils.putString("device_id", "device-never-signed-up");
        view(screen, R.id.btn_import).performClick();
        // Waits for the refusal toast, whose text begins with "Device id Not Found", before
        // checking that nothing was listed or stored.
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Device id Not Found"));
        assertEquals(0, batches.getAdapter().getItemCount());
        assertTrue(StorageHelper.getInstance().getBatchList().isEmpty());
    }
}
