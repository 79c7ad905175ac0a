/*
 * Checks the assessor's batch feedback: when it is enabled, how it is saved, and how incomplete
 * answers are refused. batchAllAbsent marks both candidates absent, which is the state that
 * enables the feedback button. openFeedback checks the extras the click sends before starting the
 * feedback screen. Saved answers are read back through DbHelper, keyed by question, with choices
 * stored as option numbers.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.pelnodor.app_lite.activity.FeedbackActivity;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.util.DbHelper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FeedbackTest extends AssessorTest {

    /** Marks both candidates absent, which lets the assessor give the batch feedback. */
    private static ActivityController<ImportDetailsActivity> batchAllAbsent() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchDetails();
        // Feedback is disabled while any candidate is still unaccounted for.
        assertFalse(view(details.get(), R.id.tv_feedback).isEnabled());
        // Positions 0 and 1 are the two candidates; the assessor row needs no mark.
        for (int position = 0; position < 2; position++) {
            view(attendance(details, position), R.id.tv_mark_absent).performClick();
            back(details);
        }
        assertTrue(view(details.get(), R.id.tv_feedback).isEnabled());
        return details;
    }

    private static FeedbackActivity openFeedback(Activity details) {
        view(details, R.id.tv_feedback).performClick();
        Intent intent = started(details);
        // The intent carries the assessor uid A100 and batch B1.
        assertEquals("A100", intent.getStringExtra("uid"));
        assertEquals("B1", intent.getStringExtra("batch_id"));
        FeedbackActivity feedback = start(FeedbackActivity.class, intent);
        // Idling lets the question list bind before its rows are read.
        idle();
        return feedback;
    }

    private static void choose(Activity feedback, int question, int option) {
        row(view(feedback, R.id.rv_feedbac_question_list), question).findViewById(option).performClick();
    }

    @Test
    public void assessorFeedbackIsSavedWithTheBatchAndItsButtonDisabled() throws Exception {
        ActivityController<ImportDetailsActivity> details = batchAllAbsent();
        FeedbackActivity feedback = openFeedback(details.get());
        choose(feedback, 0, R.id.option_first);
        choose(feedback, 1, R.id.option_third);
        ((TextView) row(view(feedback, R.id.rv_feedbac_question_list), 2).findViewById(R.id.feedback_edittext))
                .setText("Hall was ready");
        view(feedback, R.id.btn_submit_feedback).performClick();

        assertTrue(feedback.isFinishing());
        assertTrue(DbHelper.getInstance().isFeedbackDone("B1"));
        Map<String, String> saved = DbHelper.getInstance().feedbackAssessorExport("A100");
        // option_first is stored as "1" and option_third as "3"; the text answer is kept as typed,
        // with the batch id beside it.
        assertEquals("1", saved.get("quest1"));
        assertEquals("3", saved.get("quest2"));
        assertEquals("Hall was ready", saved.get("quest3"));
        assertEquals("B1", saved.get("batch_id"));
        back(details);
        // Once feedback is done, the button is disabled after the screen rebinds.
        assertFalse(view(details.get(), R.id.tv_feedback).isEnabled());
    }

    @Test
    public void feedbackIsRefusedUntilEveryQuestionHasAnAnswer() throws Exception {
        FeedbackActivity feedback = openFeedback(batchAllAbsent().get());
        // An empty submit is refused with a toast.
        view(feedback, R.id.btn_submit_feedback).performClick();
        assertEquals("Please answer all question", ShadowToast.getTextOfLatestToast());
        choose(feedback, 0, R.id.option_second);
        choose(feedback, 1, R.id.option_first);
        // The toast is reset so that the next check needs a new toast, not the one left by the
        // first refusal.
        ShadowToast.reset();
        view(feedback, R.id.btn_submit_feedback).performClick();
        assertEquals("Please answer all question", ShadowToast.getTextOfLatestToast());
        // With two of three questions answered the screen stays open and no feedback is saved for
        // B1.
        assertFalse(feedback.isFinishing());
        assertFalse(DbHelper.getInstance().isFeedbackDone("B1"));
    }
}
