/*
 * Drives a candidate from login through the profile screen to the import screen, the instruction
 * dialog and the start of theory. A candidate with no stored date of birth is sent from the import
 * screen to UserDetailsActivity. submitProfile fills in photo, date, mobile and address, then
 * returns the import screen that follows, so later tests start from it. Results are checked on
 * screen and in what DbHelper and StorageHelper return. The instruction dialog is awaited by
 * polling the latest dialog until it shows.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.activity.UserDetailsActivity;
import com.pelnodor.app_lite.fragment.InstructionDialog;
import com.pelnodor.app_lite.fragment.UserImportFragment;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CandidateTest extends AppTest {

    @Test
    public void candidateWithoutProfileFillsItAndThenReachesTheImportScreen() throws Exception {
        // cand2 starts without a profile; after submission its stored details hold the typed
        // values and a non-empty image.
        ImportDataActivity imports = submitProfile("cand2", "cand456");
        UserDetailResponse user = DbHelper.getInstance().getUserDetails("U2");
        // The picker is set to year 1999, month index 4 and day 1, and it is stored as
        // month/day/year with no leading zeros.
        assertEquals("5/1/1999", user.getDob());
        assertEquals("9123456780", user.getMobileNumber());
        assertEquals("4 Lake View, Nagpur", user.getAddress());
        assertFalse(user.getImage().isEmpty());
        // After the profile, the import screen hosts the candidate import fragment and shows the
        // stored name.
        assertTrue(imports.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserImportFragment);
        assertEquals("Sita Devi", ((TextView) view(imports, R.id.tv_user_name)).getText().toString());

        // A second login now finds a date of birth, so the import screen stays open instead of
        // finishing.
        imports = start(ImportDataActivity.class, login("cand2", "cand456"));
        assertFalse(imports.isFinishing());
        assertEquals("5/1/1999", ((TextView) view(imports, R.id.tv_user_dob)).getText().toString());
    }

    @Test
    public void eachMissingProfileFieldIsRefusedWithItsMessage() throws Exception {
        // Each refusal is checked in order, and each only after the field before it has been
        // fixed.
        UserDetailsActivity profile = profileScreen("cand2", "cand456");
        refused(profile, "Image Not  Capture");
        // A cancelled capture still counts as no image, so the same message comes back.
        assertTrue(capture(profile, R.id.iv_profile_image, Activity.RESULT_CANCELED));
        refused(profile, "Image Not  Capture");
        assertTrue(capture(profile, R.id.iv_profile_image));
        refused(profile, "Date of Birth not Selected");
        type(profile, R.id.et_dob, "5/1/1999");
        // Nine digits are refused as an invalid mobile number; the ten-digit number below passes
        // that check.
        type(profile, R.id.et_mobile, "912345678");
        refused(profile, "Invalid Mobile no");
        type(profile, R.id.et_mobile, "9123456780");
        refused(profile, "Address Field is blank");
        // None of the refused submits stored a date of birth for U2.
        assertNull(DbHelper.getInstance().getUserDetails("U2").getDob());
    }

    @Test
    public void candidateImportsReadsInstructionsInTheChosenLanguageAndStartsTheory() throws Exception {
        ImportDataActivity imports = submitProfile("cand1", "cand123");
        view(imports, R.id.btn_import).performClick();
        // The import stores paper set T1 for U1 and its three theory questions before the dialog
        // shows.
        InstructionDialog dialog = instructions();
        assertEquals("T1", DbHelper.getInstance().getUserDetails("U1").getTheoryPaperSetId());
        assertEquals(3, StorageHelper.getInstance().getAssignmentQuestionList("T1").size());
        TextView text = dialog.findViewById(R.id.text_instruction);
        assertTrue(text.getText().toString().startsWith("Read each question and choose one option."));
        ((Spinner) dialog.findViewById(R.id.sp_instruction_language)).setSelection(1);
        // Idling lets the spinner's selection listener run and swap the instruction text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.getText().toString().startsWith("प्रत्येक प्रश्न पढ़ें"));

        // Starting theory closes the dialog and hands over to the theory screen.
        dialog.findViewById(R.id.btn_start_theory).performClick();
        assertFalse(dialog.isShowing());
        assertTheoryStarted(imports);
    }

    @Test
    public void importNeedsNetworkAndServerAndAStoredImportStartsTheoryOffline() throws Exception {
        ImportDataActivity imports = submitProfile("cand1", "cand123");
        // setNetwork returns the previous network, so it can be restored below.
        NetworkInfo network = setNetwork(null);
        view(imports, R.id.btn_import).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());

        setNetwork(network);
        // An unregistered device id makes the server refuse the import: a toast appears, no
        // instruction dialog opens and no paper set is stored.
        PreferenceUtils.putString("device_id", "device-new-9");
        view(imports, R.id.btn_import).performClick();
        idleUntil(() -> "Device id Not Found. Please contact Adminstrator".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof InstructionDialog);
        assertNull(DbHelper.getInstance().getUserDetails("U1").getTheoryPaperSetId());

        // Restoring the registered DEVICE lets the import succeed and store the paper.
        PreferenceUtils.putString("device_id", DEVICE);
        view(imports, R.id.btn_import).performClick();
        // Dismissed, so that the later wait passes only once a dialog is showing again.
        instructions().dismiss();
        // Offline, a fresh import screen started with an empty intent still opens the instructions
        // from the stored import and can start theory.
        setNetwork(null);
        imports = start(ImportDataActivity.class, new Intent());
        view(imports, R.id.btn_import).performClick();
        instructions().findViewById(R.id.btn_start_theory).performClick();
        assertTheoryStarted(imports);
    }

    @Test
    public void profileKeepsThePickedDateAcrossRecreationAndIsSavedForAUidNotStoredYet() {
        // U7 has no stored details yet, yet the profile is still saved under it.
        PreferenceUtils.putString("uid", "U7");
        ActivityController<UserDetailsActivity> controller = Robolectric.buildActivity(UserDetailsActivity.class).setup();
        // An ACTION_UP touch on the date field opens the date picker fragment.
        view(controller.get(), R.id.et_dob).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation pickDate finds the picker again by its tag, so the open dialog survives
        // the rebuild.
        UserDetailsActivity profile = controller.recreate().get();
        pickDate(profile);
        assertEquals("5/1/1999", ((TextView) view(profile, R.id.et_dob)).getText().toString());

        assertTrue(capture(profile, R.id.iv_profile_image));
        type(profile, R.id.et_mobile, "9123456780");
        type(profile, R.id.et_address, "4 Lake View, Nagpur");
        view(profile, R.id.btn_submit).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("5/1/1999", DbHelper.getInstance().getUserDetails("U7").getDob());
    }

    /**
     * The theory intent must carry uid U1, a paper time of 3600 and a photo interval of 10, and
     * the import screen must finish.
     */
    private static void assertTheoryStarted(ImportDataActivity imports) {
        Intent theory = started(imports);
        assertEquals(TheoryActivity.class.getName(), theory.getComponent().getClassName());
        assertEquals("U1", theory.getStringExtra("uid"));
        assertEquals(3600, theory.getIntExtra("paper_time", 0));
        assertEquals(10, theory.getIntExtra("photo_taken_time", 0));
        assertTrue(imports.isFinishing());
    }

    /**
     * Submits and expects a snackbar with the message while the profile screen stays open.
     */
    private static void refused(UserDetailsActivity profile, String message) {
        view(profile, R.id.btn_submit).performClick();
        assertEquals(message, snackbarText(profile));
        assertFalse(profile.isFinishing());
    }

    /** Logs a candidate in; the import screen sends one without a stored date of birth to the profile. */
    static UserDetailsActivity profileScreen(String userId, String password) throws Exception {
        ImportDataActivity imports = start(ImportDataActivity.class, login(userId, password));
        // The import screen finishes because it redirects to the profile.
        assertTrue(imports.isFinishing());
        return (UserDetailsActivity) next(imports);
    }

    /** Fills the profile (photo, date from the picker, mobile, address), submits it and opens the next screen. */
    static ImportDataActivity submitProfile(String userId, String password) throws Exception {
        UserDetailsActivity profile = profileScreen(userId, password);
        assertTrue(capture(profile, R.id.iv_profile_image));
        // Same touch as in the recreation test: opens the picker, then idles so it is shown before
        // pickDate looks it up.
        view(profile, R.id.et_dob).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(profile);
        type(profile, R.id.et_mobile, "9123456780");
        type(profile, R.id.et_address, "4 Lake View, Nagpur");
        view(profile, R.id.btn_submit).performClick();
        // A complete profile finishes its screen and starts the import screen, which is returned.
        assertTrue(profile.isFinishing());
        return (ImportDataActivity) next(profile);
    }

    /** Picks 1 May 1999 in the open date picker. */
    private static void pickDate(UserDetailsActivity profile) {
        // The picker is found through the fragment manager by the tag "Date Picker".
        DialogFragment date = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog picker = (DatePickerDialog) date.getDialog();
        // Month is zero-based here, so 4 gives May, which is stored as "5/1/1999".
        picker.updateDate(1999, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static InstructionDialog instructions() {
        // Both checks are needed: the latest dialog may be an older one, or may not be showing
        // yet.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof InstructionDialog && ShadowDialog.getLatestDialog().isShowing());
        return (InstructionDialog) ShadowDialog.getLatestDialog();
    }
}
