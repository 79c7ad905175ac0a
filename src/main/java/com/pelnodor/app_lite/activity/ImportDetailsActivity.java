/*
 * Gathers one batch's locally stored assessment results from DbHelper and sends them to the server
 * in two requests, while writing each request's data to a file on external storage. The export
 * button builds a "complete" request and sets isHitImageExport, then calls hitExportApi. When that
 * request completes, or at once when offline, the flag is cleared and exportImage builds the
 * "complete_image" request and sends it one second later through the same hitExportApi path.
 * bindDataWithUi fills the batch header and candidate list and enables the feedback button only
 * when every candidate is counted present or absent. It runs again in onResume after the user taps
 * a list item or the feedback button.
 */
package com.pelnodor.app_lite.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.adapter.UserInformationAdapter;
import com.pelnodor.app_lite.api.exportData.ExportRequest;
import com.pelnodor.app_lite.api.exportData.ExportResponse;
import com.pelnodor.app_lite.api.exportData.ExportService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.callback.RecyclerItemClickListener;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.model.MarkInOut;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.model.export.AssessorProfile;
import com.pelnodor.app_lite.model.export.AttendenceDetail;
import com.pelnodor.app_lite.model.export.CompleteExportData;
import com.pelnodor.app_lite.model.export.CompleteImageExportData;
import com.pelnodor.app_lite.model.export.LogExport;
import com.pelnodor.app_lite.model.export.TheoryLocation;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.model.export.UserDetail;
import com.pelnodor.app_lite.model.export.UserImage;
import com.pelnodor.app_lite.model.export.VivaImage;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.UIHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Keeps the batch passed in the intent plus two flags: isItemClick, which makes onResume refresh
 * the screen, and isHitImageExport, which makes the second export follow the first.
 */
public class ImportDetailsActivity extends BaseActivity implements RecyclerItemClickListener {

    private TextView tvExportBatch, tvStartViva, tvBatchId, tvBatchName, tvDate, tvFeedback;
    private RecyclerView rvUserInformation;
    private UserInformationAdapter userInformationAdapter;
    /**
     * Set by a list item tap or a feedback button tap, so that returning to this screen recounts
     * attendance and feedback state.
     */
    private boolean isItemClick = false;
    private BatchDetailResponse mBatch;
    /**
     * True only between the start of the complete export and its first completion, so the image
     * export is started once per button press rather than after its own request.
     */
    private boolean isHitImageExport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        UIHelper.addUserLog(PreferenceUtils.getString("uid"), "batch_detail_screen", "User finish instruction redirect to batch detail");
        // Every later method reads mBatch without a null check, so the launching intent must carry
        // a "batch" parcelable.
        mBatch = getIntent().getParcelableExtra("batch");
        tvExportBatch = findViewById(R.id.tv_export_batch);
        tvStartViva = findViewById(R.id.tv_start_viva);
        tvBatchId = findViewById(R.id.tv_batch_id);
        tvBatchName = findViewById(R.id.tv_batch_name);
        tvDate = findViewById(R.id.tv_date);
        tvFeedback = findViewById(R.id.tv_feedback);
        rvUserInformation = findViewById(R.id.rv_user_inforamtion);
        rvUserInformation.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the RecyclerItemClickListener, so taps on candidate rows reach
        // onItemClick below.
        userInformationAdapter = new UserInformationAdapter(this, this);
        rvUserInformation.setAdapter(userInformationAdapter);

    }

    @Override
    protected void initListener() {
        tvExportBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ImportDetailsActivity.this, "Export", Toast.LENGTH_SHORT).show();

                String assessorId = PreferenceUtils.getString("uid");
                // The logged-in assessor's own record, looked up by the stored "uid"; it supplies
                // the client id, location key and assessor profile for the whole export.
                UserDetailResponse userDetails = DbHelper.getInstance().getUserDetails(PreferenceUtils.getString("uid"));
                CompleteExportData completeExportData = new CompleteExportData();


                TheoryLocation theoryLocation = new TheoryLocation();
                theoryLocation.setUid(userDetails.getUid());
                theoryLocation.setType("complete");
                theoryLocation.setBatchId(mBatch.getBatchId());
                theoryLocation.setAssessorId(assessorId);
                theoryLocation.setClientId(userDetails.getClientId());

                // The stored location is optional; when none exists the theory location is sent
                // without latitude and longitude.
                UserLocation userLocation = DbHelper.getInstance().getUserLocation(userDetails.getUid());
                if (userLocation != null) {
                    theoryLocation.setLatitude(userLocation.getLatitude());
                    theoryLocation.setLongitude(userLocation.getLongitude());
                }
                completeExportData.setTheoryLocation(theoryLocation);


                completeExportData.setUserArray(DbHelper.getInstance().getAllUserArray(mBatch.getBatchId()));

                // Theory answers, candidate lists, viva answers and viva timings are all queried
                // by the batch id, so the payload covers only this batch.
                ArrayList<TheoryAnswer> theoryAnswers = DbHelper.getInstance().theoryBatchExport(mBatch.getBatchId());
                completeExportData.setUserQuestionPapers(theoryAnswers);

                List<UserDetailResponse> filterUser = DbHelper.getInstance().filterUserList(mBatch.getBatchId());
                List<UserDetail> userDetailList = new ArrayList<>(filterUser.size());
                ArrayList<LogExport> logExportList = new ArrayList<>();

                // Logs are gathered before the date-of-birth check, so a candidate without a dob
                // still contributes theory and viva logs but gets no UserDetail entry.
                for (UserDetailResponse userDetailResponse : filterUser) {

                    // paper type "1" is theory, "2" is viva
                    LogExport logExport = getLogExport(userDetailResponse, "1");
                    if (logExport != null) {
                        logExportList.add(logExport);
                    }
                    logExport = getLogExport(userDetailResponse, "2");
                    if (logExport != null) {
                        logExportList.add(logExport);
                    }

                    // Candidates with an empty or null dob are left out of the user detail list.
                    if (TextUtils.isEmpty(userDetailResponse.getDob())) {
                        continue;
                    }
                    UserDetail userDetail = new UserDetail();
                    userDetail.setAddress(userDetailResponse.getAddress());
                    userDetail.setAttendanceImage(userDetailResponse.getImage());
                    userDetail.setDob(userDetailResponse.getDob());
                    userDetail.setMobileNo(userDetailResponse.getMobileNumber());
                    userDetail.setName(userDetailResponse.getName());
                    userDetail.setUid(userDetailResponse.getUid());

                    userDetailList.add(userDetail);
                }

                completeExportData.setLog(logExportList);
                completeExportData.setUserDetail(userDetailList);

                completeExportData.setVivaAnswers(DbHelper.getInstance().vivaAnsBatchExport(mBatch.getBatchId()));
                completeExportData.setVivaResponseTime(DbHelper.getInstance().vivaConsumedTimeBatchExport(mBatch.getBatchId()));

                AssessorProfile assessorProfile = new AssessorProfile();
                assessorProfile.setUid(userDetails.getUid());
                assessorProfile.setUserId(userDetails.getUserId());
                assessorProfile.setAddress(userDetails.getAddress());
                assessorProfile.setDob(userDetails.getDob());
                assessorProfile.setMobile(userDetails.getMobileNumber());
                assessorProfile.setName(userDetails.getName());

                completeExportData.setAssessorProfile(assessorProfile);

                // The candidate list is fetched again from DbHelper to collect per-candidate
                // feedback.
                List<UserDetailResponse> userDetailResponses = DbHelper.getInstance().filterUserList(mBatch.getBatchId());

                List<Map<String, String>> batchCandidateFeedback = new ArrayList<>();


                for (UserDetailResponse userDetailResponse : userDetailResponses) {
                    HashMap<String, String> candidateFeedback = DbHelper.getInstance().feedbackUserExport(userDetailResponse.getUid());
                    // A null or empty feedback map is dropped, so the list only holds candidates
                    // who left feedback; with 5 candidates and 2 feedback forms it has 2 entries.
                    if (candidateFeedback != null && candidateFeedback.size() > 0) {
                        batchCandidateFeedback.add(candidateFeedback);
                    }
                }
                completeExportData.setCandidateFeedback(batchCandidateFeedback);

                HashMap<String, String> batchAssessorFeedback = DbHelper.getInstance().feedbackAssessorExport(userDetails.getUid());
                completeExportData.setAssessorFeedback(batchAssessorFeedback);

                ExportRequest exportRequest = new ExportRequest("complete");
                exportRequest.setClientId(userDetails.getClientId());
                // This device id is replaced inside hitExportApi by the value from
                // UIHelper.encodeToBase64, so the value sent is the one set there.
                exportRequest.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id")));
                exportRequest.setGroupId(mBatch.getBatchId());
                exportRequest.setExportData(completeExportData);
                // The file is written before the network call, so a copy exists under the
                // assessor's uid folder as "<batchId>.txt" even when offline or when the request
                // fails.
                backupFile(exportRequest.getExportData(), userDetails.getUid(), mBatch.getBatchId() + ".txt");
                // Must be set before hitExportApi, whose onComplete or offline branch reads it to
                // chain the image export.
                isHitImageExport = true;
                hitExportApi(exportRequest);
            }
        });

        tvStartViva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImportDetailsActivity.this, UploadDocumentActivity.class));

            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String assessorUid = PreferenceUtils.getString("uid");
                UIHelper.addUserLog(assessorUid, "batch_detail_screen", "assessor redirect to feedback screen");
                isItemClick = true;
                Intent intent = new Intent(ImportDetailsActivity.this, FeedbackActivity.class);
                intent.putExtra("uid", assessorUid);
                intent.putExtra("from", "viva");
                intent.putExtra("batch_id", mBatch.getBatchId());
                startActivity(intent);
            }
        });
    }

    /**
     * Returns null when DbHelper holds no logs for this candidate and paper type, so callers add
     * an entry only when there is something to send.
     */
    private LogExport getLogExport(UserDetailResponse userDetailResponse, String paperTypeId) {
        ArrayList<String> logs = DbHelper.getInstance().logExport(userDetailResponse.getUid(), paperTypeId);
        if (logs.isEmpty()) {
            return null;
        }
        LogExport logExport = new LogExport();
        logExport.setUid(userDetailResponse.getUid());
        logExport.setLogs(logs);
        logExport.setPaperTypeId(paperTypeId);
        return logExport;
    }

    /**
     * Builds the image payload: viva images, user images and attendance rows for the batch, with
     * the same device and group fields as the complete export but type "complete_image".
     */
    private void exportImage() {

        CompleteImageExportData imageExportData = new CompleteImageExportData();
        UserDetailResponse userDetails = DbHelper.getInstance().getUserDetails(PreferenceUtils.getString("uid"));

        TheoryLocation theoryLocation = new TheoryLocation();
        theoryLocation.setUid(userDetails.getUid());
        theoryLocation.setType("complete_image");
        theoryLocation.setBatchId(mBatch.getBatchId());
        theoryLocation.setClientId(userDetails.getClientId());
        // Unlike the complete export, the assessor id is set here only when the stored login type
        // equals "assessor", ignoring case.
        String loginType = PreferenceUtils.getString("login_type");
        if (!TextUtils.isEmpty(loginType) && loginType.equalsIgnoreCase("assessor")) {
            theoryLocation.setAssessorId(PreferenceUtils.getString("uid"));
        }

        UserLocation userLocation = DbHelper.getInstance().getUserLocation(userDetails.getUid());
        if (userLocation != null) {
            theoryLocation.setLatitude(userLocation.getLatitude());
            theoryLocation.setLongitude(userLocation.getLongitude());
        }
        imageExportData.setTheoryLocation(theoryLocation);

        ArrayList<VivaImage> vivaImages = DbHelper.getInstance().vivaImageBatchExport(mBatch.getBatchId());
        imageExportData.setVivaImage(vivaImages);

        ArrayList<UserImage> userImages = DbHelper.getInstance().userImageBatchExport(mBatch.getBatchId());
        imageExportData.setUserImages(userImages);

        // One mark-in/out location is read per batch and copied into every attendance row; when it
        // is null the rows carry no coordinates.
        MarkInOut.LocationBean locationBean = DbHelper.getInstance().getMarkInOutLocation(mBatch.getBatchId());

        List<AttendenceDetail> attendenceDetails = new ArrayList<>();
        List<MarkInOut.PhysicalAssessmentsBean> assessmentList = DbHelper.getInstance().getAssessmentList(mBatch.getBatchId());
        // Each physical assessment row becomes one AttendenceDetail, copying type, batch id, exit
        // image, exit time and uid.
        for (MarkInOut.PhysicalAssessmentsBean physicalAssessmentsBean : assessmentList) {
            AttendenceDetail attendenceDetail = new AttendenceDetail();
            if (locationBean != null) {
                attendenceDetail.setLongitude(locationBean.getLongitude());
                attendenceDetail.setLatitude(locationBean.getLatitude());
            }
            attendenceDetail.setType(physicalAssessmentsBean.getType());
            attendenceDetail.setBatchId(physicalAssessmentsBean.getBatchId());
            attendenceDetail.setImageOut(physicalAssessmentsBean.getImageOut());
            attendenceDetail.setTimeOut(physicalAssessmentsBean.getTimeOut());
            attendenceDetail.setuId(physicalAssessmentsBean.getUId());
            attendenceDetails.add(attendenceDetail);


        }
        imageExportData.setBatchAttendance(attendenceDetails);


        final ExportRequest exportImageRequest = new ExportRequest("complete_image");
        exportImageRequest.setClientId(userDetails.getClientId());
        exportImageRequest.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id")));
        exportImageRequest.setGroupId(mBatch.getBatchId());
        exportImageRequest.setExportData(imageExportData);
        final String uid = userDetails.getUid();
        // The no-argument Handler binds to the calling thread's looper; the backup and the request
        // run 1000 ms later. isHitImageExport is already false by then, so this request does not
        // start another image export.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backupFile(exportImageRequest.getExportData(), uid, mBatch.getBatchId() + "_image.txt");
                hitExportApi(exportImageRequest);
            }
        }, 1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_details;
    }

    @Override
    protected void bindDataWithUi() {

        // Reads mBatch and userInformationAdapter, so initView must have run first.
        tvBatchId.setText(mBatch.getBatchId());
        tvBatchName.setText(mBatch.getBatchName());
        tvDate.setText(mBatch.getAssessmentDate());
        // setBatchUser both loads the batch's candidates into the adapter and returns that list,
        // which drives the counts below.
        List<UserDetailResponse> userDetailList = userInformationAdapter.setBatchUser(mBatch.getBatchId());
        int absentCount = 0;
        for (UserDetailResponse userDetail : userDetailList) {
            boolean userAbsent = isUserAbsent(userDetail.getUid(), userDetail.getVivaPaperSetId());
            if (userAbsent) {
                absentCount = absentCount + 1;
            }
        }
        // Present comes from DbHelper's attended-assessment count, while absent is counted here
        // from each candidate's attendance value.
        int presentCount = DbHelper.getInstance().getAttendAssessmentSize(mBatch.getBatchId());
        Toast.makeText(this, "P " + presentCount + " A " + absentCount + " T " + userDetailList.size(), Toast.LENGTH_SHORT).show();
        // With 10 candidates, 7 present and 3 absent the sum is 10 and feedback is enabled unless
        // already done; with 7 present and 2 absent, 9 is less than 10 and the button stays
        // disabled.
        if (presentCount + absentCount >= userDetailList.size()) {
            if (!DbHelper.getInstance().isFeedbackDone(mBatch.getBatchId())) {
                tvFeedback.setEnabled(true);
                tvFeedback.setBackgroundColor(UIHelper.getColor(R.color.enable));
            } else {
                tvFeedback.setEnabled(false);
                tvFeedback.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            }


        } else {
            tvFeedback.setEnabled(false);
            tvFeedback.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

    }

    /**
     * Absent only when a UserArray exists for this uid and viva paper set and its attendance is
     * exactly "absent", case-sensitive; a missing record or null attendance counts as not absent.
     */
    private boolean isUserAbsent(String uid, String vivaPaperId) {
        UserArray userArray = DbHelper.getInstance().getUserArray(uid, vivaPaperId);
        return userArray != null && userArray.getUserAttendance() != null && userArray.getUserAttendance().equals("absent");

    }

    @Override
    public String getToolbarName() {
        return getResources().getString(R.string.text_header_import_detail_activity);
    }

    @Override
    protected void onCameraResult(Bitmap bitmap) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like the back key; the item is still passed on to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only sets the flag; the refresh happens in onResume when the user comes back from the
        // screen the tap opened.
        isItemClick = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without this check the counts and feedback button would stay as first bound after
        // returning from feedback or a candidate screen.
        if (isItemClick) {
            bindDataWithUi();
        }
    }

    public void hitExportApi(ExportRequest exportRequest) {
        // DbHelper's backup runs before every send attempt, online or not.
        DbHelper.getInstance().createBackupFile();
        exportRequest.setDeviceId(UIHelper.encodeToBase64(PreferenceUtils.getString("device_id")));
        // When offline nothing is sent, but the image export is still chained so its backup file
        // is written.
        if (isNetworkAvailable()) {
            showLoadingDialog();
            // The ApiCallback's onComplete drives the chaining; the failure handler only logs and
            // shows the message, and the image export still follows through onComplete.
            new ExportService(this).execute(exportRequest, new ApiCallback<ExportResponse>() {
                @Override
                public void onSuccess(Call<ExportResponse> call, ExportResponse response) {
                    Toast.makeText(ImportDetailsActivity.this, ".", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {
                    hideLoadingDialog();
                    // the image export follows the complete export once
                    if (isHitImageExport) {
                        isHitImageExport = false;
                        exportImage();
                    }

                }

                @Override
                public void onFailure(ApiException e) {
                    Log.d("TAGG", "Import failure" + e.toString());
                    Toast.makeText(ImportDetailsActivity.this, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // Clearing the flag before calling exportImage stops the delayed second call, which
            // also lands here when offline, from starting a third export.
            if (isHitImageExport) {
                isHitImageExport = false;
                exportImage();
            }
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    /**
     * Writes the export data, passed through encodeToBase64, to a file on external storage; it
     * does nothing when the folder name, file name or data is empty.
     */
    private void backupFile(
            final String exportData, final String dirName, final String fileName) {
        if (!TextUtils.isEmpty(dirName) && !TextUtils.isEmpty(fileName)) {
            try {

                if (!TextUtils.isEmpty(dirName) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(exportData)) {
                    String appName = getApplicationContext().getString(R.string.app_name);

                    final String encodedData = encodeToBase64(exportData);

                    // The path is the external storage root, then the app name string, then the
                    // folder name, e.g. "<app name>/<uid>/<batchId>_image.txt".
                    File root = new File(Environment.getExternalStorageDirectory(), appName + "/" + dirName);
                    if (!root.exists()) {
                        root.mkdirs();
                    }
                    File backup = new File(root, fileName);
                    // An existing backup is deleted first, so each export replaces the previous
                    // file for the same batch instead of appending to it.
                    if (backup.exists()) {
                        if (backup.delete()) {
                            backup.createNewFile();
                        }
                    }
                    // try-with-resources closes the writer even when append throws, and the
                    // catches below then handle the exception.
                    try (FileWriter fileWriter = new FileWriter(backup)) {
                        fileWriter.append(encodedData);
                        fileWriter.flush();
                    }
                    System.gc();
                }

            } catch (IOException e) {
                // I/O and other errors are only printed, so a failed backup never stops the
                // network export that the caller runs next.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
