/*
 * Exercises the assessor's exports to the portal: one candidate's viva, one candidate's theory,
 * and the whole batch as a complete export followed by an image export. Each test counts the
 * portal's stored exports of a type and group before acting, waits through nextExport for one
 * more, and parses its JSON with Gson. The batch export also writes Base64 backups under
 * Assessment Lite/A100 on external storage. backup decodes them so they can be compared with what
 * the portal received, including when the network is off.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.activity.VivaActivity;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

public class ExportTest extends AssessorTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The batch backup the export wrote, decoded. */
    private static String backup(String name) throws Exception {
        // The backup folder is named after the assessor uid A100, and the file after the batch.
        File file = new File(Environment.getExternalStorageDirectory(), "Assessment Lite/A100/" + name);
        // The backup holds Base64 text, decoded here back to a UTF-8 string.
        return new String(Base64.decode(read(file), Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void candidateDoneWithVivaExportsItToThePortal() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        // cand1 is marked in and the screen is rebound, which enables its viva button.
        markIn(details, 0);
        back(details);
        int vivas = exports("viva", "B1").length;
        VivaActivity viva = startViva(details).get();
        // Three viva questions, each answered with the first option.
        answerAll(viva, R.id.rv_expected_answer, R.id.option_first, 3);
        confirmSubmit(viva);
        // Submitting the viva sends one viva export on its own.
        nextExport("viva", "B1", vivas);
        back(details);
        // Export stays disabled while the candidate is marked in but not yet out.
        assertFalse(rowButton(details.get(), 0, R.id.tv_export).isEnabled());

        Activity markOut = attendance(details, 0);
        capture(markOut, R.id.avp_out_photo);
        capture(markOut, R.id.avp_out_document);
        back(details);
        // Marking out makes the row Done, which closes the viva and opens export.
        assertEquals("Done", status(details.get(), 0));
        assertFalse(rowButton(details.get(), 0, R.id.tv_start_viva).isEnabled());
        assertTrue(rowButton(details.get(), 0, R.id.tv_export).isEnabled());

        vivas = exports("viva", "B1").length;
        rowButton(details.get(), 0, R.id.tv_export).performClick();
        // The manual export sends one more viva export, holding four responses and the candidate's
        // uid in location.
        JsonObject sent = json(nextExport("viva", "B1", vivas));
        assertEquals(4, sent.getAsJsonArray("viva_response").size());
        assertEquals("U1", sent.getAsJsonObject("location").get("uid").getAsString());
    }

    @Test
    public void pendingCandidateWithTheoryAnswersExportsOnlyTheory() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        // cand2 is pending with no answers, so its export starts disabled.
        assertFalse(rowButton(details.get(), 1, R.id.tv_export).isEnabled());
        // Theory is started for U2 directly from the detail screen, with 3600 and 10 as paper and
        // photo times.
        TheoryActivity.startActivityWithData(details.get(), "1", DbHelper.getInstance().getUserDetails("U2"), 3600, 10);
        TheoryActivity theory = start(TheoryActivity.class, started(details.get()));
        int theories = exports("theory", "B1").length;
        answerAll(theory, R.id.rv_option_list, R.id.selection_view, 3);
        confirmSubmit(theory);
        nextExport("theory", "B1", theories);
        // A new detail screen from the same intent shows the rows from stored state.
        details = Robolectric.buildActivity(ImportDetailsActivity.class, details.getIntent()).setup();
        assertEquals("Pending", status(details.get(), 1));
        // Stored theory answers enable export even while the status is still Pending; cand1's
        // stays disabled.
        assertTrue(rowButton(details.get(), 1, R.id.tv_export).isEnabled());
        assertFalse(rowButton(details.get(), 0, R.id.tv_export).isEnabled());

        theories = exports("theory", "B1").length;
        int vivas = exports("viva", "B1").length;
        rowButton(details.get(), 1, R.id.tv_export).performClick();
        JsonObject sent = json(nextExport("theory", "B1", theories));
        assertEquals(3, sent.getAsJsonArray("user_question_paper").size());
        assertEquals("U2", sent.getAsJsonObject("user_detail").get("uid").getAsString());
        // This export sends theory only, so the viva count does not change.
        assertEquals(vivas, exports("viva", "B1").length);
    }

    @Test
    public void batchExportSendsCompleteThenImageDataAndKeepsBackups() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        markIn(details, 0);
        back(details);
        int completes = exports("complete", "B1").length;
        int images = exports("complete_image", "B1").length;
        view(details.get(), R.id.tv_export_batch).performClick();
        String complete = nextExport("complete", "B1", completes);
        // The image export arrives after the complete one, so each poll advances the main looper
        // 500 ms.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return exports("complete_image", "B1").length > images;
        });
        String image = nextExport("complete_image", "B1", images);
        // Three more seconds pass, and still exactly one export of each type exists, with no
        // repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(completes + 1, exports("complete", "B1").length);
        assertEquals(images + 1, exports("complete_image", "B1").length);

        // The backups hold exactly the texts the portal received.
        assertEquals(complete, backup("B1.txt"));
        assertEquals(image, backup("B1_image.txt"));
        JsonObject data = json(complete);
        JsonArray people = data.getAsJsonArray("user_detail");
        assertEquals(1, people.size());  // cand2 has no date of birth
        assertEquals("U1", people.get(0).getAsJsonObject().get("uid").getAsString());
        // The assessor goes under assessor_profile instead of among the candidates.
        assertEquals("A100", data.getAsJsonObject("assessor_profile").get("uid").getAsString());
        assertEquals(2, json(image).getAsJsonArray("batch_attendance").size());
    }

    @Test
    public void batchExportOfflineOrRefusedStillWritesBothBackupsAndRefusalIsShown() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        NetworkInfo network = setNetwork(null);
        int completes = exports("complete", "B1").length;
        // The backup folder does not exist before this export.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Assessment Lite").exists());
        view(details.get(), R.id.tv_export_batch).performClick();
        // Offline the export shows a toast, yet within a second both backups are written, with
        // their location fields filled.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("B1", json(backup("B1.txt")).getAsJsonObject("location").get("batch_id").getAsString());
        assertEquals("complete_image", json(backup("B1_image.txt")).getAsJsonObject("location").get("type").getAsString());
        // Nothing reached the portal while offline.
        assertEquals(completes, exports("complete", "B1").length);

        setNetwork(network);
        // An unregistered device id makes the portal refuse, and the toast starts with "Export
        // failed:" followed by the server's message.
        PreferenceUtils.putString("device_id", "device-never-signed-up");
        view(details.get(), R.id.tv_export_batch).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Export failed: Device id Not Found"));
    }
}
