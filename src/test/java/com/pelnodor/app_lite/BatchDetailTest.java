/*
 * Checks the assessor's batch detail screen: the candidate rows, each row button's colour and
 * enabled state, and the feedback and upload buttons. Each test starts from batchDetails, which
 * imports the batches and opens the first one. Attendance is then driven through the mark in/out
 * screen, and the controller is paused and resumed so the screen rebinds its rows before they are
 * read. The two private helpers compare a status box's text colour or a button's background with
 * resolved colour resources, and tie a button's enabled state to the enable colour.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.activity.FeedbackActivity;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;
import com.pelnodor.app_lite.activity.UploadDocumentActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class BatchDetailTest extends AssessorTest {

    @Test
    public void batchDetailListsCandidatesWithTheirButtons() {
        // batchDetails hands back a controller that is already set up, and get gives the running
        // detail screen for batch B1.
        ImportDetailsActivity detail = batchDetails().get();
        assertEquals("B1", ((TextView) view(detail, R.id.tv_batch_id)).getText().toString());
        assertEquals("Electrician Batch 1", ((TextView) view(detail, R.id.tv_batch_name)).getText().toString());
        RecyclerView rows = view(detail, R.id.rv_user_inforamtion);
        // Three rows, in this order: cand1 at position 0, cand2 at 1 and the assessor at 2.
        assertEquals(3, rows.getAdapter().getItemCount());
        View cand1 = row(rows, 0);
        assertEquals("cand1", text(cand1, R.id.tv_id));
        assertEquals("Ravi Kumar", text(cand1, R.id.tv_name));
        assertEquals("cand123", text(cand1, R.id.tv_password));
        // Before any attendance only the attendance button is enabled; viva and export stay
        // disabled.
        assertStatus(cand1, "Pending", R.color.colorAccent);
        assertButton(cand1, R.id.tv_attendance, R.color.enable);
        assertButton(cand1, R.id.tv_start_viva, R.color.disable);
        assertButton(cand1, R.id.tv_export, R.color.disable);
        View assessor = row(rows, 2);
        assertEquals("assessor1", text(assessor, R.id.tv_id));
        // The assessor's own row hides the viva button instead of showing it disabled.
        assertEquals(View.GONE, assessor.findViewById(R.id.tv_start_viva).getVisibility());
        // The feedback button sits outside the rows, so it is looked up from the decor view;
        // colorAccent is not the enable colour, so assertButton also expects it to be disabled
        // here.
        assertButton(detail.getWindow().getDecorView(), R.id.tv_feedback, R.color.colorAccent);
    }

    @Test
    public void rowsFollowAbsenceMarkInAndMarkOut() {
        ActivityController<ImportDetailsActivity> detail = batchDetails();
        // cand2 is marked absent, cand1 is marked in with a photo and a document, and the assessor
        // fills all four in and out slots.
        view(attendance(detail, 1), R.id.tv_mark_absent).performClick();
        MarkInOutActivity cand1 = attendance(detail, 0);
        assertTrue(capture(cand1, R.id.avp_in_photo));
        assertTrue(capture(cand1, R.id.avp_in_document));
        MarkInOutActivity assessor = attendance(detail, 2);
        for (int slot : new int[]{R.id.avp_in_photo, R.id.avp_in_document, R.id.avp_out_photo, R.id.avp_out_document}) {
            assertTrue(capture(assessor, slot));
        }
        // The rows are read only after pause and resume, because that is when the screen rebinds
        // them.
        detail.pause().resume();

        RecyclerView rows = view(detail.get(), R.id.rv_user_inforamtion);
        // Once marked in, the viva button is enabled, but export stays disabled until the
        // candidate is also marked out.
        View marked = row(rows, 0);
        assertStatus(marked, "Marked in", R.color.colorAccent);
        assertButton(marked, R.id.tv_attendance, R.color.enable);
        assertButton(marked, R.id.tv_start_viva, R.color.enable);
        assertButton(marked, R.id.tv_export, R.color.disable);
        View absent = row(rows, 1);
        assertStatus(absent, "Absent", R.color.status_absent);
        assertButton(absent, R.id.tv_attendance, R.color.enable);
        assertButton(absent, R.id.tv_start_viva, R.color.disable);
        assertButton(absent, R.id.tv_export, R.color.disable);
        // With both in and out captured the row reads Done: attendance is closed and export opens.
        View done = row(rows, 2);
        assertStatus(done, "Done", R.color.status_done);
        assertButton(done, R.id.tv_attendance, R.color.disable);
        assertButton(done, R.id.tv_export, R.color.enable);
    }

    @Test
    public void feedbackOpensOnceEveryCandidateIsAccountedForAndClosesWhenGiven() throws Exception {
        ActivityController<ImportDetailsActivity> detail = batchDetails();
        View screen = detail.get().getWindow().getDecorView();
        view(attendance(detail, 0), R.id.tv_mark_absent).performClick();
        detail.pause().resume();
        // With one candidate absent and the other still pending, feedback stays disabled.
        assertButton(screen, R.id.tv_feedback, R.color.colorAccent);
        view(attendance(detail, 1), R.id.tv_mark_absent).performClick();
        detail.pause().resume();
        // It is enabled only once both candidates are absent; the assessor row needs no attendance
        // for this.
        assertButton(screen, R.id.tv_feedback, R.color.enable);

        view(detail.get(), R.id.tv_feedback).performClick();
        // next returns the screen that the click started.
        FeedbackActivity feedback = (FeedbackActivity) next(detail.get());
        RecyclerView questions = view(feedback, R.id.rv_feedbac_question_list);
        row(questions, 0).findViewById(R.id.option_first).performClick();
        row(questions, 1).findViewById(R.id.option_third).performClick();
        ((TextView) row(questions, 2).findViewById(R.id.feedback_edittext)).setText("On time");
        // Two choices and one typed answer fill all three questions, so the submit finishes the
        // feedback screen.
        view(feedback, R.id.btn_submit_feedback).performClick();
        assertTrue(feedback.isFinishing());
        detail.pause().resume();
        // After feedback is given the button goes back to colorAccent and is disabled.
        assertButton(screen, R.id.tv_feedback, R.color.colorAccent);
    }

    @Test
    public void uploadListsACapturedDocument() throws Exception {
        ImportDetailsActivity detail = batchDetails().get();
        // The first tv_start_viva view in the layout is clicked, and the test checks that the
        // screen it starts is the upload screen.
        view(detail, R.id.tv_start_viva).performClick();
        Activity upload = next(detail);
        assertTrue(upload instanceof UploadDocumentActivity);
        RecyclerView documents = view(upload, R.id.rv_documents);
        // One capture into avp_result puts exactly one entry in the documents list.
        assertTrue(capture(upload, R.id.avp_result));
        assertEquals(1, documents.getAdapter().getItemCount());
    }

    /**
     * Checks both the status text and its text colour against the resolved colour.
     */
    private static void assertStatus(View row, String status, int colour) {
        TextView box = row.findViewById(R.id.tv_status_box);
        assertEquals(status, box.getText().toString());
        assertEquals(IbexApp.context.getColor(colour), box.getCurrentTextColor());
    }

    private static void assertButton(View parent, int id, int colour) {
        View button = parent.findViewById(id);
        // A button must be enabled exactly when the expected colour is R.color.enable; for disable
        // or colorAccent it must be disabled.
        assertEquals(colour == R.color.enable, button.isEnabled());
        // The background has to be a ColorDrawable, or the cast throws.
        assertEquals(IbexApp.context.getColor(colour), ((ColorDrawable) button.getBackground()).getColor());
    }
}
