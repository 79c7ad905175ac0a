package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.MarkInOutActivity;
import com.pelnodor.app_lite.custom.AddPictureView;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.util.DbHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarkInOutTest extends AssessorAppTest {
    private static final File MARK_IN_EXPORTS = new File("target/portal-exports/markin_photo/B1");

    @Test
    public void markInPhotoIsStoredAndExported() {
        MarkInOutActivity markIn = attendance(batchDetail(), 0);
        List<String> before = exports();
        assertTrue(capture(markIn, R.id.avp_in_photo));
        assertEquals(View.GONE, view(markIn, R.id.tv_mark_absent).getVisibility());
        MarkInOut.PhysicalAssessmentsBean stored = DbHelper.getInstance().getAssessment("cand1").get("markin_photo");
        assertEquals("U1", stored.getUId());
        assertEquals("present", DbHelper.getInstance().getUserArray("U1", "V1").getUserAttendance());

        JsonObject[] sent = new JsonObject[1];
        idleUntil(() -> {
            for (String name : exports()) {
                JsonObject export = read(name);
                JsonObject photo = export.getAsJsonObject("physical_assessments");
                if (!before.contains(name) && photo != null && stored.getImageOut().equals(photo.get("image").getAsString())) {
                    sent[0] = export;
                    return true;
                }
            }
            return false;
        });
        assertEquals("U1", sent[0].getAsJsonObject("physical_assessments").get("uid").getAsString());
        assertEquals("A100", sent[0].getAsJsonObject("location").get("assessor_id").getAsString());
    }

    private static List<String> exports() {
        String[] names = MARK_IN_EXPORTS.list();
        return names == null ? new ArrayList<>() : Arrays.asList(names);
    }

    private static JsonObject read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(MARK_IN_EXPORTS, name).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    @Test
    public void reopenedScreenShowsTheStoredCaptures() {
        ActivityController<ImportDetailsActivity> detail = batchDetail();
        assertTrue(capture(attendance(detail, 0), R.id.avp_in_document));
        MarkInOutActivity again = attendance(detail, 0);
        assertNotNull(((AddPictureView) view(again, R.id.avp_in_document)).getBitmap());
        assertEquals(null, ((AddPictureView) view(again, R.id.avp_in_photo)).getBitmap());
        assertEquals(View.GONE, view(again, R.id.tv_mark_absent).getVisibility());
    }

    @Test
    public void absentToggleFlipsAttendanceAndBlocksMarkIn() {
        MarkInOutActivity markIn = attendance(batchDetail(), 0);
        TextView toggle = view(markIn, R.id.tv_mark_absent);
        assertEquals("Mark Absent", toggle.getText().toString());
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
        MarkInOutActivity markIn = attendance(batchDetail(), 0);
        assertFalse(capture(markIn, R.id.avp_out_photo));
        assertEquals("First Attach Mark In  Photo", snackbarText(markIn));
        assertTrue(capture(markIn, R.id.avp_in_photo));
        assertFalse(capture(markIn, R.id.avp_out_document));
        assertEquals("First Attach Mark In  Document", snackbarText(markIn));
        assertTrue(capture(markIn, R.id.avp_in_document));
        assertFalse(capture(markIn, R.id.avp_out_photo));
        assertEquals("First Viva Attend ", snackbarText(markIn));
        assertEquals(2, DbHelper.getInstance().getAssessment("cand1").size());
    }
}
