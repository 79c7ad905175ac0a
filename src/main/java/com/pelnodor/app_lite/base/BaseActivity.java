/*
 * Subclasses supply the layout and the three setup hooks. onCreate also applies the optional title
 * from getToolbarName and, when showToolbar is true, the up arrow and an optional custom action
 * bar view. Results come back through overridable hooks with empty defaults: onCameraResult for
 * the camera thumbnail and onLocationFound for a fix. Location work loops through the permission
 * callback: a missing permission is requested, and a grant re-enters checkLocationSettings. One
 * lazily created dialog is shared by showLoadingDialog and hideLoadingDialog.
 */
package com.pelnodor.app_lite.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.util.UIHelper;
import com.pelnodor.app_lite.util.VersionDetails;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Common screen setup: layout, action bar, then initView, initListener and bindDataWithUi in that
 * order. Also holds the camera, location, encoding, network and loading-dialog helpers.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code linking the permission prompt in checkLocationSettings to its answer in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 7001;
    /**
     * Created on the first showLoadingDialog and reused after that; hideLoadingDialog tolerates it
     * still being null.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first so that initView can find the views in this layout.
        setContentView(getLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && getToolbarName() != null) {
            actionBar.setTitle(getToolbarName());
        }
        // The up arrow and custom view apply only when showToolbar is true; a non-null custom view
        // also hides the title text.
        if (showToolbar() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            View customView = getCustomActionBar();
            if (customView != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setCustomView(customView);
            }
        }
        // Views exist before listeners attach to them, and both exist before data is bound into
        // them.
        initView();
        initListener();
        bindDataWithUi();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void bindDataWithUi();

    public boolean showToolbar() {
        return false;
    }

    public String getToolbarName() {
        return null;
    }

    protected View getCustomActionBar() {
        return null;
    }

    /**
     * Empty by default; override it to receive the thumbnail requested by clickImage.
     */
    protected void onCameraResult(Bitmap bitmap) {
    }

    /**
     * Runs directly from checkLocationSettings for a cached fix, or from the single-update
     * listener on the main looper.
     */
    public void onLocationFound(Location location) {
    }

    /**
     * Opens the camera app; the thumbnail comes back in onCameraResult. 1 asks for the front
     * camera (face photos), 0 for the default one (documents).
     */
    protected void clickImage(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only request code 1 adds the camera-facing extra; any other code opens the camera as it
        // starts.
        if (requestCode == 1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        try {
            // Without EXTRA_OUTPUT the camera app returns just a small thumbnail under "data",
            // which onActivityResult picks up.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any OK result with a Bitmap under "data" reaches
        // onCameraResult, while cancelled or bitmap-less results are dropped silently.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            onCameraResult((Bitmap) data.getExtras().get("data"));
        }
    }

    /**
     * Hands the last known GPS or network fix to onLocationFound, or asks for a single update when
     * none is known. Without the location permission it is requested first.
     */
    public void checkLocationSettings() {
        // Either permission is enough to go on; both are requested only when neither is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String enabledProvider = null;
        // GPS is tried first, so a cached GPS fix wins over a network one.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationFound(location);
                return;
            }
            // Keeps the first enabled provider that had no cached fix, for use in the fallback
            // request.
            if (enabledProvider == null) {
                enabledProvider = provider;
            }
        }
        // With neither provider enabled nothing happens, and onLocationFound is never called.
        if (enabledProvider != null) {
            manager.requestSingleUpdate(enabledProvider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onLocationFound(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location by request order; a denial ends
        // the flow with no callback.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationSettings();
        }
    }

    /**
     * The address lines of the first match, joined by ", "; empty when none is found.
     */
    public StringBuilder getGeoLocation(String latitude, String longitude) {
        StringBuilder builder = new StringBuilder();
        try {
            // At most one match is asked for; Geocoder does this lookup synchronously, so the
            // caller waits for it.
            List<Address> addresses = new Geocoder(this, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // The max index is inclusive and is -1 when there are no lines, which skips the
                // loop. Example: lines "12 Road" and "City" give "12 Road, City".
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    builder.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return builder;
    }

    public void hideSoftInputKeyboard() {
        // Falls back to the decor view so that a window token exists even when nothing has focus.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public String encodeToBase64(String str) {
        return UIHelper.encodeToBase64(str);
    }

    public String encodeToBase64(Bitmap bitmap) {
        return encodeToBase64(bitmap, 100);
    }

    public String encodeToBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Always JPEG, so any transparency is lost; quality runs from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // DEFAULT wraps the output with a line break every 76 characters.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public Bitmap decodeBase64(String input) {
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image; malformed Base64 throws
        // IllegalArgumentException instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for a connected active network; actual internet reachability is not tested.
        return info != null && info.isConnected();
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("Please wait...");
            // Not cancelable, so it stays up until hideLoadingDialog closes it.
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never shown, is already hidden, or the activity is
        // destroyed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showVersion(TextView textView) {
        textView.setText(getString(R.string.version).concat(VersionDetails.getVersionName(this)));
    }

    public void replaceFragment(Fragment fragment, @IdRes int containerId, boolean addToBackStack) {
        // Replace drops whatever fragment the container held; with the back stack flag set, Back
        // restores it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // A plain commit throws IllegalStateException if called after the activity's state is
        // saved.
        transaction.commit();
    }
}
