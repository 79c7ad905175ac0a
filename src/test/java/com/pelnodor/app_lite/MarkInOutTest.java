/*
 * Tests the assessor's attendance screen for the first candidate of batch B1. It covers which
 * captures the screen accepts and in what order, what each capture stores in DbHelper, and what
 * reaches the portal's export files. capture returns whether the screen took the picture, so a
 * refusal is asserted as false together with the snackbar that explains it.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;
import com.pelnodor.app_lite.custom.AddPictureView;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.util.DbHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class MarkInOutTest extends AssessorTest {

    @Test
    public void markInPhotoIsStoredAndExported() {
        MarkInOutActivity markIn = attendance(batchDetails(), 0);
        // Counting the existing exports first lets the poll below look only at files written after
        // this capture.
        int before = exports("markin_photo", "B1").length;
        assertTrue(capture(markIn, R.id.avp_in_photo));
        // Once a mark-in photo is taken, the absent toggle is hidden.
        assertEquals(View.GONE, view(markIn, R.id.tv_mark_absent).getVisibility());
        MarkInOut.PhysicalAssessmentsBean stored = DbHelper.getInstance().getAssessment("cand1").get("markin_photo");
        assertEquals("U1", stored.getUId());
        assertEquals("markin_photo", DbHelper.getInstance().getMarkInOutLocation("B1").getType());
        assertEquals("present", DbHelper.getInstance().getUserArray("U1", "V1").getUserAttendance());

        // This is a one-element array because the lambda can only capture effectively final
        // locals; it carries the matching export out of the poll.
        JsonObject[] sent = new JsonObject[1];
        idleUntil(() -> {
            File[] files = exports("markin_photo", "B1");
            for (int i = before; i < files.length; i++) {
                JsonObject export = json(files[i]);
                JsonObject photo = export.getAsJsonObject("physical_assessments");
                // An export matches only if it carries the exact image string stored for cand1, so
                // exports of other captures are skipped.
                if (photo != null && stored.getImageOut().equals(photo.get("image").getAsString())) {
                    sent[0] = export;
                    return true;
                }
            }
            return false;
        });
        assertEquals("U1", sent[0].getAsJsonObject("physical_assessments").get("uid").getAsString());
        assertEquals("A100", sent[0].getAsJsonObject("location").get("assessor_id").getAsString());
    }

    @Test
    public void reopenedScreenShowsTheStoredCaptures() {
        ActivityController<ImportDetailsActivity> detail = batchDetails();
        assertTrue(capture(attendance(detail, 0), R.id.avp_in_document));
        // Opening the screen again must load the captures from storage: the document taken
        // earlier, and no photo.
        MarkInOutActivity again = attendance(detail, 0);
        assertNotNull(((AddPictureView) view(again, R.id.avp_in_document)).getBitmap());
        assertEquals(null, ((AddPictureView) view(again, R.id.avp_in_photo)).getBitmap());
        assertEquals(View.GONE, view(again, R.id.tv_mark_absent).getVisibility());
    }

    @Test
    public void absentToggleFlipsAttendanceAndBlocksMarkIn() {
        MarkInOutActivity markIn = attendance(batchDetails(), 0);
        TextView toggle = view(markIn, R.id.tv_mark_absent);
        assertEquals("Mark Absent", toggle.getText().toString());
        // Marking absent sets attendance to absent and blocks both mark-in captures until it is
        // toggled back.
        toggle.performClick();
        assertEquals("User Mark Absent", snackbarText(markIn));
        assertEquals("Mark Present", toggle.getText().toString());
        assertEquals("absent", DbHelper.getInstance().getUserArray("U1", "V1").getUserAttendance());
        assertFalse(capture(markIn, R.id.avp_in_photo));
        assertFalse(capture(markIn, R.id.avp_in_document));

        toggle.performClick();
        assertEquals("User Mark Present", snackbarText(markIn));
        assertEquals("Mark Absent", toggle.getText().toString());
        assertEquals("present", DbHelper.getInstance().getUserArray("U1", "V1").getUserAttendance());
        assertTrue(capture(markIn, R.id.avp_in_photo));
    }

    @Test
    public void markOutIsRefusedBeforeMarkInAndBeforeViva() {
        MarkInOutActivity markIn = attendance(batchDetails(), 0);
        // Mark-out needs, in turn, the mark-in photo, the mark-in document and an attended viva.
        // Each snackbar text must match exactly, spaces included.
        assertFalse(capture(markIn, R.id.avp_out_photo));
        assertEquals("First Attach Mark In  Photo", snackbarText(markIn));
        assertTrue(capture(markIn, R.id.avp_in_photo));
        assertFalse(capture(markIn, R.id.avp_out_document));
        assertEquals("First Attach Mark In  Document", snackbarText(markIn));
        assertTrue(capture(markIn, R.id.avp_in_document));
        assertFalse(capture(markIn, R.id.avp_out_photo));
        assertEquals("First Viva Attend ", snackbarText(markIn));
        // Only the two accepted mark-in captures are stored; refused ones write nothing.
        assertEquals(2, DbHelper.getInstance().getAssessment("cand1").size());
    }
}
