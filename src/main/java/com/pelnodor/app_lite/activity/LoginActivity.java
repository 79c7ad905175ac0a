/*
 * Runs the login screen, which signs a user in online through LoginService or offline against a
 * user saved in the local database, then asks for an app language before opening
 * ImportDataActivity. One button submits either a login or a registration, depending on which
 * panel is visible, and the signup button switches between the two panels. A successful online
 * login saves the user to DbHelper with a salted PBKDF2 password hash and stores the app
 * languages, so a later offline login can check the password through isPasswordMatch. Both login
 * paths set the shared userDetails field before calling showAppLanguages, because the spinner
 * listener reads uid, userId and userType from it. Choosing a language calls onSuccessfulLogin,
 * which writes the session preferences and starts the import screen.
 */
package com.pelnodor.app_lite.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.esotericsoftware.kryo.util.Util;
import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.api.login.AppLanguageResponse;
import com.pelnodor.app_lite.api.login.LoginRequest;
import com.pelnodor.app_lite.api.login.LoginResponse;
import com.pelnodor.app_lite.api.login.LoginService;
import com.pelnodor.app_lite.api.register.RegisterRequest;
import com.pelnodor.app_lite.api.register.RegisterResponse;
import com.pelnodor.app_lite.api.register.RegisterService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.IbexAlert;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import retrofit2.Call;

public class LoginActivity extends BaseActivity {

    /**
     * Marks a stored password as one produced by hashPassword, so isPasswordMatch can tell hashed
     * values from values kept exactly as entered.
     */
    private static final String HASH_PREFIX = "pbkdf2$";

    private Button mBtnLogin;
    private Button mBtnSignup;
    private EditText mEtEmail;
    private EditText mEtMobile;
    private EditText mEtPassword;
    private EditText mEtUserId;
    /**
     * Holds the record of the user who last passed either the online or the offline login, and the
     * language spinner reads it when a language is picked.
     */
    private UserDetailResponse userDetails;
    private View mViewLogin;
    private View mViewSignup;
    private Spinner spLanguage;
    private TextView tvVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Runtime permission requests exist only from API 23 on; below that the manifest grants
        // the permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions,123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mBtnLogin = findViewById(R.id.btn_login);
        mEtUserId = findViewById(R.id.et_user_id);
        mEtPassword = findViewById(R.id.et_password);
        mEtEmail = findViewById(R.id.et_user_email);
        mEtMobile = findViewById(R.id.et_user_mobile);
        mViewLogin = findViewById(R.id.view_login);
        mViewSignup = findViewById(R.id.view_signup);
        mBtnSignup = findViewById(R.id.btn_signup);
        spLanguage = findViewById(R.id.sp_language);
        tvVersion = findViewById(R.id.tv_version);

    }

    @Override
    protected void initListener() {
        showVersion(tvVersion);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login button submits a login while the login panel is visible; otherwise the
                // signup panel is showing and the same button submits a registration.
                if (mViewLogin.getVisibility() == View.VISIBLE) {
                    String userId = mEtUserId.getText().toString();
                    // With network and valid fields the login goes to the server; otherwise the
                    // else branch validates again and tries the offline check against the stored
                    // user.
                    if (isNetworkAvailable() && validate(view)) {
                        loginRequest(userId, mEtPassword.getText().toString());
                    } else if (validate(mBtnLogin)) {
                        // Offline login against the locally stored user
                        if (isUserExist(userId, mEtPassword.getText().toString(), view)) {
                            userDetails = DbHelper.getInstance().getUserDetails(userId);
                            // The language step is shown only when a local record with a user type
                            // exists, because onSuccessfulLogin calls equalsIgnoreCase on that
                            // type.
                            if (userDetails != null && userDetails.getUserType() != null) {
                                showAppLanguages();
                            }
                        }
                    }
                } else {
                    // Only null text is rejected here; registerRequest checks for empty values and
                    // the mobile length.
                    if (mEtMobile.getText() != null && mEtEmail.getText() != null) {
                        registerRequest(mEtEmail.getText().toString(), mEtMobile.getText().toString());
                    }
                }
            }
        });

        findViewById(R.id.btn_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press flips which panel is visible and swaps both button labels, so the
                // login button always matches the panel it will submit.
                if (mViewLogin.getVisibility() == View.VISIBLE) {
                    mViewLogin.setVisibility(View.GONE);
                    mViewSignup.setVisibility(View.VISIBLE);
                    mBtnSignup.setText(R.string.text_already_user);
                    mBtnLogin.setText(R.string.text_btn_submit);
                } else {
                    mViewLogin.setVisibility(View.VISIBLE);
                    mViewSignup.setVisibility(View.GONE);
                    mBtnSignup.setText(R.string.text_new_user);
                    mBtnLogin.setText(R.string.text_btn_login);
                }
            }
        });
    }

    @Override
    protected void bindDataWithUi() {

    }

    private void setLocaleToResource(Resources resources, Locale locale) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Changes a copy of the current configuration to the given locale and then applies it to
        // the passed resources with their display metrics.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    private void loginRequest(final String userName, final String pass) {

        showLoadingDialog();
        LoginRequest request = new LoginRequest();
        // Each field goes through encodeToBase64 before it is sent, and the app version sent is
        // the fixed string shown.
        request.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id")));
        request.setPassword(encodeToBase64(pass));
        request.setUserId(encodeToBase64(userName));
        request.setAppVersion(encodeToBase64("1.2.2"));
        new LoginService(LoginActivity.this).execute(request, new ApiCallback<LoginResponse>() {
            public void onSuccess(Call<LoginResponse> call, LoginResponse response) {
                // The status is compared to "success" ignoring case; any other status only shows
                // the server message.
                if (response.getResponseStatus().equalsIgnoreCase("success")) {
                    // Has to run before the "uid" preference is overwritten below, since it
                    // compares the previously saved uid with the new one.
                    checkForReset(response);
                    Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    PreferenceUtils.putString("user_name", response.getUserName());
                    PreferenceUtils.putString("uid", response.getuId());
                    PreferenceUtils.putString("login_type", response.getLoginType());
                    String userId = mEtUserId.getText().toString();
                    // An existing local record for this uid is reused so fields not set below keep
                    // their values; if none exists a new record is created.
                    userDetails = DbHelper.getInstance().getUserDetails(response.getuId());
                    if (userDetails == null) {
                        userDetails = new UserDetailResponse();
                    }
                    userDetails.setUid(response.getuId());
                    userDetails.setName(response.getUserName());
                    userDetails.setUserId(userId);
                    userDetails.setClientId(response.getClientId());
                    userDetails.setBatchId(response.getBatchId());
                    userDetails.setUserType(response.getLoginType());
                    // Each online login stores a new salted hash with a fresh salt, so the offline
                    // check works with the most recent password used here.
                    userDetails.setUserPassword(hashPassword(pass, null));
                    DbHelper.getInstance().updateUser(userDetails);
                    // Saved so that showAppLanguages, here or after a later offline login, can
                    // fill the spinner.
                    StorageHelper.getInstance().storeAppLanguages(response.getAppLanguages());
                    showAppLanguages();

                } else {
                    UIHelper.showSnackBar(mEtEmail, response.getMessage(), IbexAlert.FAILURE);
                }
            }

            public void onComplete() {
                Util.log(LoginActivity.class.getSimpleName(), "onComplete");
                // Dismisses the loading dialog shown at the start of loginRequest.
                hideLoadingDialog();
            }

            public void onFailure(ApiException apiException) {
                if(!TextUtils.isEmpty(apiException.getMessage())) {
                    UIHelper.showSnackBar(mEtEmail, apiException.getMessage(), IbexAlert.FAILURE);
                    // When the server reports an unknown device, the screen switches to the signup
                    // panel so this device can be registered.
                    if(apiException.getMessage().contains("Device id Not Found. Please contact Adminstrator")){
                        mViewLogin.setVisibility(View.GONE);
                        mViewSignup.setVisibility(View.VISIBLE);
                        mBtnSignup.setText("Already User ! Login");
                        mBtnLogin.setText("Submit");
                    }
                }
                Util.log(LoginActivity.class.getSimpleName(), apiException.getMessage());
            }
        });
    }

    private void showAppLanguages() {
        UIHelper.showSnackBar(mEtEmail, "Please select language", IbexAlert.SUCCESS);

        // Placeholder entry at position 0 so no language is chosen by default
        AppLanguageResponse appLanguageResponse = new AppLanguageResponse();
        // The "-1" id and the label mark the placeholder at position 0, which the listener below
        // ignores.
        appLanguageResponse.setLanguageId("-1");
        appLanguageResponse.setLabel("Select");

        List<AppLanguageResponse> appLanguages = StorageHelper.getInstance().getAppLanguages();
        // The placeholder is inserted at the front, which moves the stored languages to positions
        // 1 and up.
        appLanguages.add(0,appLanguageResponse);
        // Hides the login form and shows only the language spinner, so picking a language is the
        // last step of the login.
        findViewById(R.id.sp_language).setVisibility(View.VISIBLE);
        findViewById(R.id.view_login).setVisibility(View.GONE);
        ArrayAdapter<AppLanguageResponse> languageAdapter = new ArrayAdapter<AppLanguageResponse>(LoginActivity.this, android.R.layout.simple_spinner_item, appLanguages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLanguage.setAdapter(languageAdapter);
        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder, and this also skips the spinner's own first
                // selection when the adapter is set. For example, with three stored languages the
                // list holds four entries and only positions 1 to 3 continue the login.
                if(position> 0 && position <= appLanguages.size()) {
                    AppLanguageResponse item = appLanguages.get(position);
                    AppLanguageHelper.getInstance().initLanguage(item.getLanguageId());
                    onSuccessfulLogin(userDetails.getUid(), userDetails.getUserId(), userDetails.getUserType());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    private void checkForReset(final LoginResponse response) {
        // Only for assessor logins: when a different uid was saved by an earlier login, the
        // imported data is cleared. With no saved uid nothing is cleared.
        if (response.getLoginType().equalsIgnoreCase("assessor")) {
            String currentUid = PreferenceUtils.getString("uid");
            if (!TextUtils.isEmpty(currentUid)) {
                if (!currentUid.equalsIgnoreCase(response.getuId())) {
                    StorageHelper.getInstance().clearImportData();
                }
            }
        }
    }

    private void onSuccessfulLogin(String uid, String userId, String userType) {
        // Assessors get paper_type "2" and an assessor_id; every other user type gets paper_type
        // "1" and no assessor_id is written.
        if (userType.equalsIgnoreCase("assessor")) {
            PreferenceUtils.putString("paper_type", "2");
            PreferenceUtils.putString("assessor_id", String.valueOf(uid));
        } else {
            PreferenceUtils.putString("paper_type", "1");
        }
        PreferenceUtils.putString("user_id", userId);
        PreferenceUtils.putString("uid", uid);
        PreferenceUtils.putString("login_type", userType);
        // Records the login together with the device brand and model before moving on to the
        // import screen.
        UIHelper.addUserLog(uid, "login_screen", "User successfully login Brand " + Build.BRAND + " Model " + Build.MODEL);
        startActivity(new Intent(LoginActivity.this, ImportDataActivity.class));

    }


    private void registerRequest(final String email, final String mobile) {

        // Email and mobile must be non-empty and the mobile must be exactly 10 characters. For
        // example, "98765" fails and only shows the toast. The email format is not checked.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobile) && mobile.length()==10) {

            showLoadingDialog();
            RegisterRequest request = new RegisterRequest();
            request.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id", "")));
            request.setMobileNumber(encodeToBase64(mobile));
            request.setEmailId(encodeToBase64(email));
            request.setDeviceName(encodeToBase64(Build.MODEL));
            new RegisterService(getApplicationContext()).execute(request, new ApiCallback<RegisterResponse>() {
                public void onSuccess(Call<RegisterResponse> call, RegisterResponse response) {

                    // After a successful registration the screen goes back to the login panel so
                    // the user can sign in.
                    UIHelper.showSnackBar(mEtEmail, response.getMessage(), IbexAlert.SUCCESS);
                    mViewLogin.setVisibility(View.VISIBLE);
                    mViewSignup.setVisibility(View.GONE);
                    mBtnSignup.setText("New User ! Signup");
                    mBtnLogin.setText("Login");

                }

                public void onComplete() {
                    hideLoadingDialog();
                }

                public void onFailure(ApiException apiException) {
                    UIHelper.showSnackBar(mEtEmail, apiException.getMessage(), IbexAlert.FAILURE);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(),"Please enter correct mobile and email",Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isUserExist(String username, String pass, View view) {

        // The lookup gets both the user name and the password, and the password is checked again
        // against the stored value with isPasswordMatch.
        UserDetailResponse userDetailResponse = DbHelper.getInstance().getUser(username, pass);

        if (userDetailResponse != null && userDetailResponse.getUserPassword()!=null && isPasswordMatch(userDetailResponse.getUserPassword(), pass)) {
            PreferenceUtils.putString("user_name", userDetailResponse.getName());
            Toast.makeText(this, "Successfully " + userDetailResponse.getUserType() + " Login ", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            // Without network the failure is reported as no internet connection; with network it
            // is reported as wrong credentials.
            if (!isNetworkAvailable()) {
                UIHelper.showSnackBar(mEtEmail, "No internet connection", IbexAlert.FAILURE);
            } else {
                UIHelper.showSnackBar(view, "Invalid UserId password", IbexAlert.FAILURE);
            }
            return false;
        }
    }

    /**
     * An online login stores "pbkdf2$salt$hash"; a user stored by an assessor's import keeps the
     * portal's password as it came.
     */
    private static boolean isPasswordMatch(String stored, String pass) {
        // A hashed value has the form "pbkdf2$salt$hash". Base64 output contains no "$", so index
        // 1 of the split is the salt, and the entered password is hashed again with that salt and
        // compared as a whole string.
        if (stored.startsWith(HASH_PREFIX)) {
            return stored.equals(hashPassword(pass, stored.split("\\$")[1]));
        }
        // Values without the prefix are compared to the entered password exactly as they are.
        return stored.equals(pass);
    }

    private static String hashPassword(String pass, String salt) {
        // A null salt means a new hash: 16 random bytes, which become a 24-character Base64 salt.
        if (salt == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            salt = Base64.encodeToString(bytes, Base64.NO_WRAP);
        }
        try {
            // 10000 iterations and a 256-bit key give a 32-byte hash, which is 44 Base64
            // characters, so the stored value is "pbkdf2$", the 24-character salt, "$" and the
            // 44-character hash.
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return HASH_PREFIX + salt + "$" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // The checked exception is wrapped as an unchecked one, so callers have no error path
            // to handle.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Only checks that the fields are not empty, the user id first, and shows one snackbar
     * anchored on the given view for the first empty field.
     */
    public boolean validate(View view) {
        if (TextUtils.isEmpty(mEtUserId.getText())) {
            UIHelper.showSnackBar(view, "Enter Valid User Id", IbexAlert.FAILURE);
            return false;
        } else if (TextUtils.isEmpty(mEtPassword.getText())) {
            UIHelper.showSnackBar(view, "Enter Valid Password", IbexAlert.FAILURE);
            return false;
        } else {
            return true;
        }
    }
}
