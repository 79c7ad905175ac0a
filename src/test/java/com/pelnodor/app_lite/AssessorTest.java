package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;
import com.pelnodor.app_lite.activity.VivaActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** An assessor signed in, with the portal's batches imported, on the app's own screens. */
public abstract class AssessorTest extends AppTest {

    protected static ImportDataActivity imported() {
        ImportDataActivity screen = start(ImportDataActivity.class, login("assessor1", "assess123"));
        RecyclerView batches = view(screen, R.id.rv_batch_list);
        view(screen, R.id.btn_import).performClick();
        idleUntil(() -> batches.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** Opens the first batch: its row, then the instruction dialog's button. */
    protected static ActivityController<ImportDetailsActivity> batchDetails() {
        ImportDataActivity screen = imported();
        row(view(screen, R.id.rv_batch_list), 0).findViewById(R.id.cv_batch).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_theory).performClick();
        return Robolectric.buildActivity(ImportDetailsActivity.class, started(screen)).setup();
    }

    /** The row at the position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A button of a candidate row (0 cand1, 1 cand2, 2 the assessor) on the batch detail screen. */
    protected static View rowButton(Activity details, int position, int id) {
        return row(view(details, R.id.rv_user_inforamtion), position).findViewById(id);
    }

    protected static String status(Activity details, int position) {
        return text(row(view(details, R.id.rv_user_inforamtion), position), R.id.tv_status_box);
    }

    /** Comes back to the screen, which rebinds its rows after a row button was used. */
    protected static void back(ActivityController<?> controller) {
        controller.pause().resume();
        idle();
    }

    /** Taps the attendance button of the candidate row and opens the mark in/out screen. */
    protected static MarkInOutActivity attendance(ActivityController<ImportDetailsActivity> detail, int position) {
        rowButton(detail.get(), position, R.id.tv_attendance).performClick();
        Intent intent = started(detail.get());
        assertEquals(MarkInOutActivity.class.getName(), intent.getComponent().getClassName());
        return start(MarkInOutActivity.class, intent);
    }

    protected static void markIn(ActivityController<ImportDetailsActivity> details, int position) {
        MarkInOutActivity markInOut = attendance(details, position);
        assertTrue(capture(markInOut, R.id.avp_in_photo));
        assertTrue(capture(markInOut, R.id.avp_in_document));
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

    /** Waits for the portal to store one more export of this type and group; returns its text. */
    protected static String nextExport(String type, String group, int before) throws Exception {
        idleUntil(() -> exports(type, group).length > before);
        File[] files = exports(type, group);
        return read(files[files.length - 1]);
    }
}
