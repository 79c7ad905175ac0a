/*
 * Tests the assessor's viva for cand1 (uid U1) of batch B1. The viva opens only after mark-in,
 * every expected answer must be chosen before moving on or submitting, and the submitted answers
 * land in DbHelper and the portal's viva export. The three questions carry four expected answers
 * between them. The last test also leaves both exams half done, to show that their saved answers
 * are kept apart.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.activity.VivaActivity;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class VivaTest extends AssessorTest {

    @Test
    public void vivaAfterMarkInIsAnsweredSubmittedStoredAndExported() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        markIn(details, 0);
        back(details);
        // After mark-in and going back, the row reads Marked in and its start-viva button is
        // enabled; before mark-in it reads Pending and is disabled.
        assertEquals("Marked in", status(details.get(), 0));
        assertTrue(rowButton(details.get(), 0, R.id.tv_start_viva).isEnabled());
        VivaActivity viva = startViva(details).get();

        int before = exports("viva", "B1").length;
        // Every expected answer gets the third option, so each stored answer must have the
        // response "3".
        answerAll(viva, R.id.rv_expected_answer, R.id.option_third, 3);
        confirmSubmit(viva);
        assertTrue(viva.isFinishing());
        List<VivaAnswer> stored = DbHelper.getInstance().vivaAnsExport("U1");
        assertEquals(4, stored.size());
        for (VivaAnswer answer : stored) {
            assertEquals("V1", answer.getSetId());
            assertEquals("3", answer.getQueResponse());
        }
        String export = nextExport("viva", "B1", before);
        // The export text is passed as the failure message, so a failure shows what was sent.
        assertTrue(export, export.contains("V1E4") && export.contains("\"U1\""));
    }

    @Test
    public void vivaNeedsMarkInAndEveryExpectedAnswer() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        assertEquals("Pending", status(details.get(), 0));
        assertFalse(rowButton(details.get(), 0, R.id.tv_start_viva).isEnabled());
        markIn(details, 0);
        back(details);
        VivaActivity viva = startViva(details).get();
        idle();

        view(viva, R.id.submit_exam).performClick();
        assertEquals("Please complete all question", ShadowToast.getTextOfLatestToast());
        // the first question has two expected answers: one choice does not complete it
        row(view(viva, R.id.rv_expected_answer), 0).findViewById(R.id.option_first).performClick();
        view(viva, R.id.navigation_next).performClick();
        assertEquals("Please answer question", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", text(viva, R.id.tv_question_count));
        // A refused answer leaves nothing stored for export.
        assertTrue(DbHelper.getInstance().vivaAnsExport("U1").isEmpty());
    }

    @Test
    public void vivaAnswersSurviveReopeningApartFromTheAnswersOfTheory() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        markIn(details, 0);
        back(details);
        // theory and viva answers of one uid are both kept while their exams are left
        TheoryActivity.startActivityWithData(details.get(), "1", DbHelper.getInstance().getUserDetails("U1"), 3600, 10);
        // The theory screen is built from the intent that call started. One option is tapped
        // before the screen is destroyed, which stores T1C1's answer.
        ActivityController<TheoryActivity> theory = Robolectric.buildActivity(TheoryActivity.class, started(details.get())).setup();
        idle();
        row(view(theory.get(), R.id.rv_option_list), 0).performClick();
        theory.pause().stop().destroy();

        ActivityController<VivaActivity> viva = startViva(details);
        answerAll(viva.get(), R.id.rv_expected_answer, R.id.option_second, 1);
        // Leaving after the first question and reopening resumes at 2/3.
        viva.pause().stop().destroy();
        VivaActivity again = startViva(details).get();
        idle();
        assertEquals("2/3", text(again, R.id.tv_question_count));
        answerAll(again, R.id.rv_expected_answer, R.id.option_fourth, 2);
        confirmSubmit(again);

        List<VivaAnswer> stored = DbHelper.getInstance().vivaAnsExport("U1");
        assertEquals(4, stored.size());
        for (VivaAnswer answer : stored) {
            assertEquals("V1", answer.getSetId());
            // Answers before V1E3 came from the first session with the second option, and the rest
            // from the reopened one with the fourth. For example, V1E4 gives "4".
            assertEquals(answer.getExpectedQId().compareTo("V1E3") < 0 ? "2" : "4", answer.getQueResponse());
        }
        // The theory answer saved earlier survives the viva's submit.
        assertEquals("T1C1", StorageHelper.getInstance().getTheorySelectedOption("U1").get("T1C1").getQCommonId());
    }
}
