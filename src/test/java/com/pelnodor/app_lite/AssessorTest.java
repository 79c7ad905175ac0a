package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.VivaActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Assessor state driven through the real screens: login, import, the batch row, its detail screen. */
public abstract class AssessorTest extends AppTest {

    protected static ActivityController<ImportDetailsActivity> batchDetails() {
        ImportDataActivity importData = start(ImportDataActivity.class, login("assessor1", "assess123"));
        idle();
        view(importData, R.id.btn_import).performClick();
        RecyclerView batches = view(importData, R.id.rv_batch_list);
        idleUntil(() -> row(batches, 0) != null);
        row(batches, 0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_theory).performClick();
        return Robolectric.buildActivity(ImportDetailsActivity.class, started(importData)).setup();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A button of a candidate row (0 cand1, 1 cand2, 2 the assessor) on the batch detail screen. */
    protected static View rowButton(Activity details, int position, int id) {
        View row = row(view(details, R.id.rv_user_inforamtion), position);
        assertNotNull(row);
        return row.findViewById(id);
    }

    protected static String status(Activity details, int position) {
        return ((TextView) rowButton(details, position, R.id.tv_status_box)).getText().toString();
    }

    /** Comes back to the screen, which rebinds its rows after a row button was used. */
    protected static void back(ActivityController<?> controller) {
        controller.pause().resume();
        idle();
    }

    /** Taps a picture slot of the mark-in/out screen and returns a photo from the camera. */
    protected static void capture(Activity markInOut, int slot) {
        view(markInOut, slot).findViewById(R.id.iv_profile_image).performClick();
        Intent camera = shadowOf(markInOut).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(markInOut).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    protected static Activity markIn(Activity details, int position) throws Exception {
        rowButton(details, position, R.id.tv_attendance).performClick();
        Activity markInOut = next(details);
        capture(markInOut, R.id.avp_in_photo);
        capture(markInOut, R.id.avp_in_document);
        return markInOut;
    }

    protected static ActivityController<VivaActivity> startViva(ActivityController<ImportDetailsActivity> details) {
        rowButton(details.get(), 0, R.id.tv_start_viva).performClick();
        Intent intent = started(details.get());
        assertEquals(VivaActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VivaActivity.class, intent).setup();
    }

    /** Answers every question with the given option view, pressing next after each, until submit is offered. */
    protected static void answerAll(Activity exam, int list, int option, int questions) {
        for (int question = 0; question < questions; question++) {
            idle();
            RecyclerView answers = view(exam, list);
            for (int i = 0; i < answers.getAdapter().getItemCount(); i++) {
                row(answers, i).findViewById(option).performClick();
            }
            view(exam, R.id.navigation_next).performClick();
        }
        idle();
    }

    protected static void confirmSubmit(Activity exam) {
        view(exam, R.id.submit_exam).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Export files the portal replacement stored for this type and group, oldest first. */
    protected static File[] exports(String type, String group) {
        File[] files = new File("target/portal-exports/" + type + "/" + group).listFiles();
        if (files == null) {
            return new File[0];
        }
        java.util.Arrays.sort(files, java.util.Comparator.comparingInt(
                f -> Integer.parseInt(f.getName().replace(".json", ""))));
        return files;
    }

    /** Waits for the portal to store one more export of this type and group; returns its text. */
    protected static String nextExport(String type, String group, int before) throws Exception {
        idleUntil(() -> exports(type, group).length > before);
        File[] files = exports(type, group);
        return read(files[files.length - 1]);
    }

    protected static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
