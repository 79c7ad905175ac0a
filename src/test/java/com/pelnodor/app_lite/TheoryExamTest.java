/*
 * Runs candidate cand1's theory exam end to end. theoryIntent logs in through CandidateTest,
 * imports the paper and starts the exam, and each test then opens TheoryActivity with that intent.
 * The tests check the countdown, answer navigation and its refusals, the submit dialog, what is
 * kept when the exam is left and reopened, and the image previews. They also check what reaches
 * DbHelper and the portal's theory export. Most helpers idle the main looper before reading views,
 * because the exam lays out its lists and updates its texts on later frames.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.LoginActivity;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.fragment.QuestionHelpDialog;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

public class TheoryExamTest extends AppTest {

    @Test
    public void candidateAnswersEveryQuestionAndTheSubmittedTheoryIsStoredAndExported() throws Exception {
        TheoryActivity exam = start(TheoryActivity.class, theoryIntent());
        // The timer shows mm:ss; idling ten seconds of looper time must lower it by exactly ten.
        int left = seconds(exam);
        assertTrue(left >= 3599);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left - 10, seconds(exam));
        // Starting the exam already stores at least one user image for export.
        assertFalse(DbHelper.getInstance().userImageExport("U1").isEmpty());
        // The home key reaches the app as a close-system-dialogs broadcast with reason homekey,
        // which the exam records in its log.
        IbexApp.context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("exam_screen | User press home button"));

        Button submit = view(exam, R.id.submit_exam);
        // Each question must be answered before next moves on, and submit stays disabled until all
        // three are answered. Question n is answered with option n.
        for (int question = 1; question <= 3; question++) {
            assertEquals(question + "/3", text(exam, R.id.tv_question_count));
            assertFalse(submit.isEnabled());
            choose(exam, question);
            view(exam, R.id.navigation_next).performClick();
        }
        assertEquals("All questions answered, please click submit", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());

        // Counting the existing exports lets exported() ignore files left by earlier tests.
        int before = exports("theory", "B1").length;
        submit.performClick();
        // Submit opens a confirmation dialog once the looper is idled. Only its positive button
        // stores the answers and returns to login.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(exam).getComponent().getClassName());
        List<TheoryAnswer> answers = DbHelper.getInstance().theoryExport("U1");
        assertEquals(3, answers.size());
        // The export runs asynchronously and announces itself with this toast, so the test waits
        // for it before reading the files.
        idleUntil(() -> "TheoryDataExported".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject export = exported(before);
        JsonArray papers = export.getAsJsonArray("user_question_paper");
        assertEquals(3, papers.size());
        for (int i = 0; i < 3; i++) {
            JsonObject answer = papers.get(i).getAsJsonObject();
            // Question n was answered with option n, so the response equals its id from the fourth
            // character on. For example, "T1C1".substring(3) is "1".
            assertEquals(answer.get("q_common_id").getAsString().substring(3), answer.get("ques_response").getAsString());
        }
        assertFalse(export.getAsJsonArray("user_image").isEmpty());
        // The export must carry the home-key log entry, and its user detail a non-empty attendance
        // image.
        assertTrue(export.getAsJsonArray("log_detail").toString().contains("User press home button"));
        assertFalse(export.getAsJsonObject("user_detail").get("attendance_image").getAsString().isEmpty());
    }

    @Test
    public void unansweredQuestionsHoldNextTheBottomBarAndSubmit() throws Exception {
        TheoryActivity exam = start(TheoryActivity.class, theoryIntent());
        // With nothing answered, next, submit and a jump to the pending second page are all
        // refused, and the first question stays shown.
        view(exam, R.id.navigation_next).performClick();
        assertEquals("Please answer question", ShadowToast.getTextOfLatestToast());
        view(exam, R.id.submit_exam).performClick();
        assertEquals("Please complete all question", ShadowToast.getTextOfLatestToast());
        bar(exam, 1);
        assertEquals("Cannot proceed to pending question", ShadowToast.getTextOfLatestToast());
        assertEquals("1/3", text(exam, R.id.tv_question_count));

        choose(exam, 1);
        view(exam, R.id.navigation_next).performClick();
        assertEquals("2/3", text(exam, R.id.tv_question_count));
        // Jumping back to an answered page is allowed. There the first option keeps the selected
        // background and the other three the plain one.
        bar(exam, 0);
        assertEquals("1/3", text(exam, R.id.tv_question_count));
        assertTrue(text(exam, R.id.question_name).endsWith("Which instrument measures electric current?"));
        RecyclerView options = view(exam, R.id.rv_option_list);
        for (int i = 0; i < 4; i++) {
            View option = options.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(i == 0 ? R.drawable.selection_enable : R.drawable.selection_disable,
                    shadowOf(option.getBackground()).getCreatedFromResId());
        }
        assertEquals("Ammeter", ((TextView) options.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.questionHelpText)).getText().toString());
    }

    @Test
    public void examLeftAndReopenedKeepsItsAnswersAndRemainingTime() throws Exception {
        Intent intent = theoryIntent();
        // Driving the controller directly lets the test pause, stop and destroy the exam, as
        // leaving it would.
        ActivityController<TheoryActivity> first = Robolectric.buildActivity(TheoryActivity.class, intent).setup();
        choose(first.get(), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int left = seconds(first.get());
        // Destroying the exam stores the remaining seconds under time_U1, and the chosen option
        // "2" under question T1C1.
        first.pause().stop().destroy();
        assertEquals(left, StorageHelper.getInstance().getInt("time_U1"));
        assertEquals("2", StorageHelper.getInstance().getTheorySelectedOption("U1").get("T1C1").getQuesResponse());

        TheoryActivity again = start(TheoryActivity.class, intent);
        // Reopening restores the time to within a second and moves on to the second question,
        // since the first was answered.
        assertTrue(seconds(again) <= left && seconds(again) >= left - 1);
        assertEquals("2/3", text(again, R.id.tv_question_count));
        assertTrue(text(again, R.id.question_name).endsWith("What is the unit of resistance?"));

        // a stored answer with an empty response selects no option
        HashMap<String, TheoryAnswer> stored = StorageHelper.getInstance().getTheorySelectedOption("U1");
        stored.get("T1C1").setQuesResponse("");
        StorageHelper.getInstance().setTheorySelectedOption("U1", stored);
        again = start(TheoryActivity.class, intent);
        // Reopened after the response is blanked, the exam lets the bar select the first page and
        // shows question 1 of 3.
        bar(again, 0);
        assertEquals("1/3", text(again, R.id.tv_question_count));
    }

    @Test
    public void longPressOnQuestionOrOptionImageOpensItsPreview() throws Exception {
        TheoryActivity exam = start(TheoryActivity.class, theoryIntent());
        // The question image opens its preview on a plain long click.
        view(exam, R.id.iv_question_image).performLongClick();
        assertTrue(preview(exam).endsWith("/images/q1.png"));
        RecyclerView options = view(exam, R.id.rv_option_list);
        View icon = options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivQuestionIcon);
        long down = SystemClock.uptimeMillis();
        // Option icons need a real touch held past the long-press timeout. The extra 200 ms lets
        // the long press fire before the release.
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        icon.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(preview(exam).endsWith("/images/opt_c.png"));
        // releasing the long press chose no option
        view(exam, R.id.navigation_next).performClick();
        assertEquals("Please answer question", ShadowToast.getTextOfLatestToast());
    }

    /** The image address of the preview shown now, which is then closed. */
    private static String preview(TheoryActivity exam) {
        // Idling first lets the dialog fragment be added and shown.
        shadowOf(Looper.getMainLooper()).idle();
        QuestionHelpDialog preview = (QuestionHelpDialog) exam.getSupportFragmentManager()
                .findFragmentByTag(QuestionHelpDialog.class.getSimpleName());
        assertNotNull(preview);
        Dialog dialog = preview.getDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.image_preview));
        // Dismissing keeps a later preview from being mistaken for this one. The address is read
        // from the arguments the preview was opened with.
        preview.dismiss();
        return preview.getArguments().getString(QuestionHelpDialog.KEY_IMAGE_URL);
    }

    /** Candidate cand1 fills the profile, imports the paper and starts the theory from the instructions. */
    static Intent theoryIntent() throws Exception {
        // The instructions dialog is reached through CandidateTest, and its start button launches
        // the exam. The started intent is returned without opening it, so each test builds the
        // exam itself.
        ImportDataActivity imports = CandidateTest.submitProfile("cand1", "cand123");
        view(imports, R.id.btn_import).performClick();
        CandidateTest.instructions().findViewById(R.id.btn_start_theory).performClick();
        return started(imports);
    }

    /** Taps the given option (1 = option_a) of the question shown. */
    private static void choose(TheoryActivity exam, int option) {
        idle(); // a frame lays the options out
        RecyclerView options = view(exam, R.id.rv_option_list);
        // Adapter positions are zero-based, so option 1 is position 0.
        options.findViewHolderForAdapterPosition(option - 1).itemView.performClick();
    }

    /**
     * Taps the page at the given zero-based position of the question bar. It idles before, so the
     * bar is laid out, and after, so the page change is applied.
     */
    private static void bar(TheoryActivity exam, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView bar = view(exam, R.id.rv_question_page);
        bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_question).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(TheoryActivity exam, int id) {
        // Idles so the text shows the latest update before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppTest.text(exam, id);
    }

    /** The remaining time the exam shows, in seconds. */
    private static int seconds(TheoryActivity exam) {
        // For example, "59:58" gives 59 × 60 + 58 = 3598 seconds.
        String[] time = text(exam, R.id.examTimer).split(":");
        return Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    private static boolean logged(String entry) {
        // Scans U1's exported log lines for one containing the entry.
        for (String line : DbHelper.getInstance().logExport("U1", "1")) {
            if (line.contains(entry)) {
                return true;
            }
        }
        return false;
    }

    /** The newest theory export of U1 the portal stored after the first {@code before} files. */
    private static JsonObject exported(int before) {
        File[] files = exports("theory", "B1");
        // Walks from the newest file back to the first new one, skipping exports without a
        // user_detail or for another candidate.
        for (int n = files.length - 1; n >= before; n--) {
            JsonObject export = json(files[n]);
            if (export.has("user_detail") && "U1".equals(export.getAsJsonObject("user_detail").get("uid").getAsString())) {
                return export;
            }
        }
        throw new AssertionError("no theory export of U1");
    }
}
