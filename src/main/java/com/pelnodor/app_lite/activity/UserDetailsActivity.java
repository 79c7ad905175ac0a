/*
 * Collects a user's profile (photo, date of birth, mobile number and address), prefilled from the
 * stored user whose uid is kept in preferences. Submit validates the fields, stores the current
 * coordinates from LocationService as the user's location, writes the profile back through
 * DbHelper, then closes this screen and opens ImportDataActivity. Location callbacks refresh
 * LocationService and show a reverse-geocoded current address, and the camera result becomes the
 * profile picture.
 */
package com.pelnodor.app_lite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.custom.AddPictureView;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.util.DateDialogFragment;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.IbexAlert;
import com.pelnodor.app_lite.util.LocationService;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.UIHelper;

public class UserDetailsActivity extends BaseActivity {

    private AddPictureView apvProfile;
    private EditText etUserId, etName, etMobile, etDOB, etAddress, etCurrentAddress;
    private Button btnSubmit;

    @Override
    protected void initView() {
        btnSubmit = findViewById(R.id.btn_submit);
        etUserId = findViewById(R.id.et_user_id);
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        etDOB = findViewById(R.id.et_dob);
        etAddress = findViewById(R.id.et_address);
        etCurrentAddress = findViewById(R.id.et_currentAddress);
        apvProfile = findViewById(R.id.apv_profile);
        checkLocationSettings();
    }

    @Override
    protected void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation stops the submit at the first failing field, and nothing is stored in
                // that case.
                if (!validate(v)) {
                    return;
                }
                String userId = PreferenceUtils.getString("uid");

                UserLocation location = new UserLocation();
                location.setUserId(userId);
                // Coordinates are whatever LocationService last holds, which onLocationFound keeps
                // up to date.
                location.setLatitude(LocationService.getLatitude());
                location.setLongitude(LocationService.getLongitude());
                DbHelper.getInstance().addUserLocation(location);

                UserDetailResponse user = DbHelper.getInstance().getUserDetails(userId);
                // With no stored user, a new record is created under the uid. Only address, date
                // of birth, mobile and image are set on it.
                if (user == null) {
                    user = new UserDetailResponse();
                    user.setUid(userId);
                }
                user.setAddress(etAddress.getText().toString());
                user.setDob(etDOB.getText().toString());
                user.setMobileNumber(etMobile.getText().toString());
                // The photo is stored as a base64 string; validate has already ensured the bitmap
                // is not null.
                user.setImage(encodeToBase64(apvProfile.getBitmap()));
                DbHelper.getInstance().updateUser(user);

                // Finishing removes this screen from the back stack, so Back from
                // ImportDataActivity does not come back here.
                finish();
                startActivity(new Intent(UserDetailsActivity.this, ImportDataActivity.class));
                UIHelper.addUserLog(user.getUid(), "user_detail_screen", "User successfully submit profile");
            }
        });
        etDOB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInputKeyboard();
                // The keyboard is hidden on every touch, but the picker opens only on ACTION_UP,
                // so one tap shows one dialog; returning true consumes the touch, so the field is
                // not edited by typing.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    DateDialogFragment dateDialog =new DateDialogFragment();
                    // The dialog writes the chosen date into etDOB.
                    dateDialog.setTextView(etDOB);
                    dateDialog.show(getSupportFragmentManager(), "Date Picker");
                }
                return true;
            }
        });
        apvProfile.setOnCaptureAction(new AddPictureView.onClick() {
            @Override
            public void onCapture() {
                clickImage(1);
            }
        });
    }

    @Override
    protected void bindDataWithUi() {
        String userId = PreferenceUtils.getString("uid");
        UserDetailResponse user = DbHelper.getInstance().getUserDetails(userId);
        // Each field is filled only when its stored value is non-null, and nothing is shown when
        // no user is stored for the uid.
        if (user != null) {
            if (user.getUserId() != null) {
                etUserId.setText(user.getUserId());
            }
            if (user.getName() != null) {
                etName.setText(user.getName());
            }
            if (user.getMobileNumber() != null) {
                etMobile.setText(user.getMobileNumber());
            }
            if (user.getDob() != null) {
                etDOB.setText(user.getDob());
            }
            if (user.getAddress() != null) {
                etAddress.setText(user.getAddress());
            }
            if (user.getImage() != null) {
                apvProfile.setBitmap(decodeBase64(user.getImage()));
            }
        }
    }

    @Override
    public void onLocationFound(Location location) {
        super.onLocationFound(location);
        LocationService.updateCurrentLocation(location);
        // Latitude and longitude are passed as decimal strings, and the resulting address fills
        // the current-address field.
        StringBuilder address = getGeoLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        etCurrentAddress.setText(address);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getToolbarName() {
        return "Profile";
    }

    @Override
    protected void onCameraResult(@NonNull Bitmap photoTaken) {
        // Each new capture replaces the profile picture, and this bitmap is what validate and
        // submit read.
        apvProfile.setBitmap(photoTaken);
    }

    public boolean validate(View view) {
        // Checks run in the order image, date of birth, mobile, address; the first failure shows
        // its snackbar and returns false.
        if (apvProfile.getBitmap() == null) {
            UIHelper.showSnackBar(view, "Image Not  Capture", IbexAlert.FAILURE);
            return false;
        }
        if (TextUtils.isEmpty(etDOB.getText())) {
            UIHelper.showSnackBar(view, "Date of Birth not Selected", IbexAlert.FAILURE);
            return false;
        }
        // The mobile number must be at least 10 characters with no upper limit, so "98765" fails
        // and "9876543210" passes.
        if (TextUtils.isEmpty(etMobile.getText()) || etMobile.getText().length() < 10) {
            UIHelper.showSnackBar(view, "Invalid Mobile no", IbexAlert.FAILURE);
            return false;
        }
        if (TextUtils.isEmpty(etAddress.getText())) {
            UIHelper.showSnackBar(view, "Address Field is blank", IbexAlert.FAILURE);
            return false;
        }
        return true;
    }

}
