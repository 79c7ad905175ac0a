/*
 * Shows the signed-in user's stored details and a single button that either downloads theory data
 * from the server or starts the theory test. onViewCreated reads the user by the "uid" preference,
 * and bindDataWithUi fills the text views and tags the button with the action it should run. An
 * import stores the server data, selects the user storage key, shows the instruction dialog and
 * caches every question and option image. Confirming the instruction dialog runs launchTheory,
 * which picks the paper and photo times and opens the theory screen.
 */
package com.pelnodor.app_lite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnodor.app_lite.IbexApp;
import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.api.importData.ImportDataRequest;
import com.pelnodor.app_lite.api.importData.TheoryTime;
import com.pelnodor.app_lite.api.importData.UserImportData;
import com.pelnodor.app_lite.api.importData.UserImportService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.Map;

import retrofit2.Call;

public class UserImportFragment extends Fragment {

    /**
     * Button tag values: START_THEORY means data is already stored, and IMPORT_DATA means it must
     * first be fetched.
     */
    private static final int START_THEORY = 2312;
    private static final int IMPORT_DATA = 9722;
    private TextView mTvUserName;
    private TextView mTvUserMob;
    private TextView mTvUserDob;
    private TextView mTvUserAddress;
    private Button btnClear;
    private Button btnImport;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_import, container, false);
    }

    /**
     * Read from DbHelper in onViewCreated; when it is null the button gets no tag and its clicks
     * are ignored.
     */
    private UserDetailResponse mUserDetails;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before initListener and bindDataWithUi, because both use the button
        // fields.
        initView(view);

        String uid = PreferenceUtils.getString("uid");
        mUserDetails = DbHelper.getInstance().getUserDetails(uid);

        initListener();
        bindDataWithUi();
    }

    private void initView(View view) {
        btnImport = view.findViewById(R.id.btn_import);
        btnImport.setText(AppLanguageHelper.getInstance().getAppText("start_theory"));

        btnClear = view.findViewById(R.id.btn_clear);
        btnClear.setText(AppLanguageHelper.getInstance().getAppText("clear"));

        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvUserMob = view.findViewById(R.id.tv_user_mobile_num);
        mTvUserDob = view.findViewById(R.id.tv_user_dob);
        mTvUserAddress = view.findViewById(R.id.tv_user_address);
    }

    private void initListener() {
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in bindDataWithUi decides which action this button runs; without
                // stored user details there is none.
                if (v.getTag() == null) {
                    return;
                }
                int id = (int) v.getTag();
                switch (id) {
                    // Importing needs a live network, an attached fragment and a BaseActivity
                    // host; otherwise only a toast is shown.
                    case IMPORT_DATA:
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (isAdded() && activity != null && activity.isNetworkAvailable()) {
                            importDataFromServer();
                        } else {
                            Toast.makeText(activity, "Internet is not available", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Data is already stored, so the instruction dialog opens straight away as a
                    // non-assessor.
                    case START_THEORY:
                        showInstruction(false, mUserDetails);
                        break;
                }
            }
        });
    }


    /**
     * Each text view is only set when its value is non-null, so a missing field keeps the layout's
     * default text.
     */
    private void bindDataWithUi() {
        if (mUserDetails != null) {
            if (mUserDetails.getName() != null) {
                mTvUserName.setText(mUserDetails.getName());
            }

            if (mUserDetails.getMobileNumber() != null) {
                mTvUserMob.setText(mUserDetails.getMobileNumber());
            }

            if (mUserDetails.getDob() != null) {
                mTvUserDob.setText(mUserDetails.getDob());
            }

            if (mUserDetails.getAddress() != null) {
                mTvUserAddress.setText(mUserDetails.getAddress());
            }
        }

        if (mUserDetails != null) {
            // An empty paper set id means no theory data is stored for this user, so the button is
            // tagged to import. Otherwise the storage key is chosen first: the user key if the uid
            // is in the user table, else the assessor key.
            if (TextUtils.isEmpty(mUserDetails.getTheoryPaperSetId())) {
                btnImport.setTag(IMPORT_DATA);
            } else {
                if (StorageHelper.getInstance().isExistInUserTable(mUserDetails.getUid()))
                    StorageHelper.getInstance().setDataUserKey();
                else
                    StorageHelper.getInstance().setDataAssessorKey();
                btnImport.setText(AppLanguageHelper.getInstance().getAppText("start_theory"));
                btnImport.setTag(START_THEORY);
            }
        }
    }

    /**
     * Logs the screen, then shows the instruction dialog. Its button dismisses the dialog and
     * launches the theory for the given user, so the user must be non-null by then.
     */
    private void showInstruction(boolean isAssessor, final UserDetailResponse user) {
        UIHelper.addUserLog(PreferenceUtils.getString("uid"), "instruction_screen", "Show instruction screen");
        final InstructionDialog dialog = new InstructionDialog(getContext(), isAssessor);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                launchTheory(user);
            }
        });
        dialog.show();
    }

    /**
     * Times saved as TheoryTime take priority. Without them the batch details for the user's batch
     * supply the assessment time and photo time. If neither exists, a toast is shown and nothing
     * is launched.
     */
    private void launchTheory(UserDetailResponse user) {
        int paperTime;
        int captureImageTime;
        TheoryTime time = StorageHelper.getInstance().getTheoryTime();
        if (time == null) {
            BatchDetailResponse details = StorageHelper.getInstance().getBatchDetails(user.getBatchId());
            if (details == null) {
                Toast.makeText(getActivity(), "Did not get paper time from server", Toast.LENGTH_SHORT).show();
                return;
            }
            paperTime = details.getAssessmentTime();
            captureImageTime = details.getPhotoTakenTime();
        } else {
            paperTime = time.getPaperTime();
            captureImageTime = time.getImageCaptureTime();
        }

        // Closes the hosting screen and then starts TheoryActivity with "1" and the chosen times.
        getActivity().finish();
        TheoryActivity.startActivityWithData(getActivity(), "1", user, paperTime, captureImageTime);
    }


    /**
     * The loading dialog shown here stays up until onComplete. The user is read from the database
     * again for the client id. Each request field is Base64-encoded by the activity, and the type
     * is always "user".
     */
    private void importDataFromServer() {
        ((BaseActivity) getActivity()).showLoadingDialog();
        ImportDataRequest request = new ImportDataRequest();

        String uid = PreferenceUtils.getString("uid");
        UserDetailResponse user = DbHelper.getInstance().getUserDetails(uid);

        request.setDeviceId(((BaseActivity) getActivity()).encodeToBase64(PreferenceUtils.getString("device_id")));
        request.setAssessorId(((BaseActivity) getActivity()).encodeToBase64(uid));
        request.setClientId(((BaseActivity) getActivity()).encodeToBase64(user.getClientId()));
        request.setTypeId(((BaseActivity) getActivity()).encodeToBase64("user"));

        UserImportService service = new UserImportService(getActivity());
        // onComplete hides the loading dialog shown above. A failure shows a toast only when it
        // carries a non-empty message and the screen is still there.
        service.execute(request, new ApiCallback<UserImportData>() {

            @Override
            public void onSuccess(Call<UserImportData> call, UserImportData data) {
                // The imported data is stored before the user key is selected and before the
                // dialog reads data.getUserDetails().
                StorageHelper.getInstance().storeUserImportData(data);
                StorageHelper.getInstance().setDataUserKey();
                if (isAdded()) {
                    showInstruction(false, data.getUserDetails());
                }
                // Image downloads start only after the instruction dialog is already showing, and
                // also when the screen was left meanwhile.
                storeImageOnDisk(data);
                // Logged against the uid read when the import began.
                UIHelper.addUserLog(uid, "user_import_screen", "user successfully import");
            }

            @Override
            public void onComplete() {
                if (isAdded()) {
                    ((BaseActivity) getActivity()).hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(ApiException ex) {
                if (!TextUtils.isEmpty(ex.getMessage()) && isAdded()) {
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Clears every cached image, then downloads each question image and each non-empty option
     * image. It uses the IbexApp context rather than the fragment's, so it does not depend on the
     * fragment being attached.
     */
    private void storeImageOnDisk(UserImportData data) {
        ImageCaching.deleteAllImage(IbexApp.context);
        for (AssignmentQuestionResponse q : data.getQuestion()) {
            if (!TextUtils.isEmpty(q.getImageUrl())) {
                ImageCaching.imageDownload(IbexApp.context, q.getImageUrl());
            }

            Map<String, String> images = q.getOptionImages();
            // Questions without option images go on to the next question.
            if (images == null || images.isEmpty())
                continue;

            for (String key : images.keySet()) {
                if (TextUtils.isEmpty(images.get(key)))
                    continue;
                ImageCaching.imageDownload(IbexApp.context, images.get(key));
            }
        }
    }
}
