/*
 * Drives LoginActivity through the login helper and through direct clicks. It checks where each
 * login leads, which preferences it leaves behind and which message each refusal shows. Online
 * logins go through the portal. The signup test first replaces the stored device_id, which turns
 * the login into a signup form. The offline test cuts the network, so only users already stored in
 * DbHelper can log in.
 */
package com.pelnodor.app_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pelnodor.app_lite.activity.ImportDataActivity;
import com.pelnodor.app_lite.activity.LoginActivity;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void candidateAndAssessorReachTheImportScreen() {
        // Both logins run in one test, so the second overwrites login_type; each group of
        // assertions must follow its own login.
        Intent next = login("cand1", "cand123");
        assertEquals(ImportDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user", PreferenceUtils.getString("login_type"));
        assertEquals("1", PreferenceUtils.getString("paper_type"));

        next = login("assessor1", "assess123");
        assertEquals(ImportDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("assessor", PreferenceUtils.getString("login_type"));
        assertEquals("A100", PreferenceUtils.getString("assessor_id"));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Validation runs in order: the user id first, then the password, and only a filled form
        // reaches the portal. The portal's refusal arrives asynchronously, so it is awaited rather
        // than asserted at once.
        view(login, R.id.btn_login).performClick();
        assertEquals("Enter Valid User Id", snackbarText(login));

        type(login, R.id.et_user_id, "cand1");
        view(login, R.id.btn_login).performClick();
        assertEquals("Enter Valid Password", snackbarText(login));

        type(login, R.id.et_password, "wrong");
        view(login, R.id.btn_login).performClick();
        idleUntil(() -> "Invalid User Id or Password".equals(snackbarText(login)));
        // A refused login must start no activity.
        assertNull(started(login));
    }

    @Test
    public void unregisteredDeviceSignsUpAndThenLogsIn() {
        // A device id the portal does not know turns the login into a signup: the login view is
        // hidden and the signup view shown.
        PreferenceUtils.putString("device_id", "device-new-9");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_id, "cand1");
        type(login, R.id.et_password, "cand123");
        view(login, R.id.btn_login).performClick();
        View signup = view(login, R.id.view_signup);
        idleUntil(() -> signup.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(login, R.id.view_login).getVisibility());
        // The signup form reuses the login button with a new label, so clicks on it now submit the
        // signup.
        Button submit = view(login, R.id.btn_login);
        assertEquals("Submit", submit.getText().toString());

        type(login, R.id.et_user_email, "ravi@example.com");
        type(login, R.id.et_user_mobile, "98765");
        // A five-digit mobile is refused on the device with a toast, not a snackbar.
        submit.performClick();
        assertEquals("Please enter correct mobile and email", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_user_mobile, "9876543210");
        submit.performClick();
        View loginView = view(login, R.id.view_login);
        idleUntil(() -> loginView.getVisibility() == View.VISIBLE);
        // Once signup succeeds the login view returns, and the same credentials then log in
        // normally.
        assertEquals(ImportDataActivity.class.getName(), login("cand1", "cand123").getComponent().getClassName());
    }

    @Test
    public void storedUserLogsInOffline() {
        // The online login stores the candidate as U1, and the stored password must not hold the
        // plain text.
        login("cand1", "cand123");
        assertFalse(DbHelper.getInstance().getUserDetails("U1").getUserPassword().contains("cand123"));
        // a candidate stored by an assessor's import keeps the portal's password
        UserDetailResponse user = new UserDetailResponse();
        user.setUid("U2");
        user.setUserId("cand2");
        user.setUserPassword("cand456");
        user.setUserType("user");
        DbHelper.getInstance().updateUser(user);
        // With no network the app can only check the users it has stored.
        setNetwork(null);

        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_id, "cand1");
        type(login, R.id.et_password, "bad");
        view(login, R.id.btn_login).performClick();
        // Offline, a wrong password is reported as a missing connection rather than as a bad
        // password.
        assertEquals("No internet connection", snackbarText(login));

        type(login, R.id.et_password, "cand123");
        view(login, R.id.btn_login).performClick();
        // The language spinner becoming visible marks an accepted offline login.
        assertEquals(View.VISIBLE, view(login, R.id.sp_language).getVisibility());

        // A fresh screen for the second user, stored with the portal's plain password, which must
        // also be accepted offline.
        login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_user_id, "cand2");
        type(login, R.id.et_password, "cand456");
        view(login, R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, view(login, R.id.sp_language).getVisibility());
    }
}
