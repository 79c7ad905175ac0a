/*
 * Runs a theory exam screen: it loads the paper's questions, shows each one in a TheoryFragment,
 * and keeps typed answers in a map keyed by question common id. The map is read from StorageHelper
 * in onStart and written back in onStop, so answers survive the screen leaving the foreground;
 * setActionBarData must load mUser first because its uid keys that storage. On submit, answers and
 * a timing record go to DbHelper, an export payload is built from stored rows and sent through
 * ExportService, and the app returns to the login screen with the task cleared. Pictures delivered
 * to onPictureTaken are stored as base64 images for that export.
 */
package com.pelnodor.app_lite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.api.exportData.ExportRequest;
import com.pelnodor.app_lite.api.exportData.ExportResponse;
import com.pelnodor.app_lite.api.exportData.ExportService;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.fragment.assignment.TheoryFragment;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.model.export.TheoryExportData;
import com.pelnodor.app_lite.model.export.TheoryLocation;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.model.export.UserDetail;
import com.pelnodor.app_lite.model.export.UserImage;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.QuestionStatus;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Fills in the exam hooks of BaseExamActivity and receives each saved answer from TheoryFragment
 * through AttemptListener.
 */
public class TheoryActivity extends BaseExamActivity implements TheoryFragment.AttemptListener {

    /**
     * Holds at most one answer per qCommonId, so a repeated attempt on the same question replaces
     * the earlier entry; it stays null until onStart loads it.
     */
    private HashMap<String, TheoryAnswer> attemptAnswer;
    /**
     * Language code from the launch intent, falling back to "en" when the extra is missing or
     * empty.
     */
    String currentLanguage = "en";
    /**
     * Wall-clock start in milliseconds, set in onCreate and used for both the start time and the
     * consumed seconds of the timing record.
     */
    private long startTime;

    @Override
    protected void initQuestionList() {
        mQuestionList.clear();
        mQuestionList = StorageHelper.getInstance().getAssignmentQuestionList(mTheoryPaperSetId);
        // Every question is reset to REMAINING whenever the list is rebuilt; answers already saved
        // are still reported through isQuestionCompleted.
        for(QuestionResponse questionResponse : mQuestionList) {
            questionResponse.setStatus(QuestionStatus.REMAINING);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        currentLanguage = getIntent().getStringExtra("language_id");
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = "en";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes a timing record each time the activity is destroyed, whether or not the exam was
        // submitted.
        setUserArrayData();
    }

    private void setUserArrayData() {
        UserArray userArray = new UserArray();
        userArray.setuId(mUser.getUid());
        userArray.setPaperSetId(mUser.getTheoryPaperSetId());
        userArray.setUserStartTime(UIHelper.getCurrentTimeString(startTime));
        userArray.setUserEndTime(UIHelper.getCurrentTimeString());
        // Consumed time is whole seconds by integer division, so a start 125,700 ms ago gives
        // "125".
        userArray.setConsumedTime(String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        DbHelper.getInstance().addUserArray(userArray,mUser.getBatchId());
    }

    @Override
    protected View getCustomActionBar() {
        View rootView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.layout_exam_action_bar, null);
        tvAUserName = rootView.findViewById(R.id.exam_user_name);
        tvAUserId = rootView.findViewById(R.id.exam_user_id);
        tvExamType = rootView.findViewById(R.id.exam_title);
        return rootView;
    }

    @Override
    protected boolean isQuestionCompleted(AssignmentQuestionResponse assignmentQuestionResponse) {
        // A question counts as completed once any answer, blank or not, is stored under its common
        // id.
        return attemptAnswer.get(assignmentQuestionResponse.getqCommonId()) != null;
    }

    public TheoryAnswer getAnsweredTheory(String qCommonId) {
        // Returns null for a question that has not been answered yet.
        return attemptAnswer.get(qCommonId);
    }

    @Override
    protected String getUserType() {
        return PreferenceUtils.getString("login_type");
    }

    @Override
    protected void onStart() {
        // setActionBarData has to run first, because it loads mUser and the uid of that user keys
        // the answers loaded on the next line.
        setActionBarData();
        attemptAnswer = StorageHelper.getInstance().getTheorySelectedOption(mUser.getUid());
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Saves the answer map under the user's uid, so the next onStart restores it.
        StorageHelper.getInstance().setTheorySelectedOption(mUser.getUid(), attemptAnswer);
        super.onStop();
    }

    private void setActionBarData() {
        String uid = getIntent().getStringExtra("uid");
        // The user is reloaded from the database by the uid extra on every start; when no user is
        // found the method returns and the labels are left untouched.
        mUser = DbHelper.getInstance().getUserDetails(uid);
        if (mUser == null) {
            return;
        }

        if (tvAUserName != null && !TextUtils.isEmpty(mUser.getName())) {
            tvAUserName.setText(mUser.getName());
        }

        if (tvAUserId != null && !TextUtils.isEmpty(mUser.getUserId())) {
            tvAUserId.setText(mUser.getUserId());
            tvExamType.setText("Theory");
        } else {
            tvExamType.setText("Theory" + "("+mUser.getUserId()+")");
        }
    }

    @Override
    protected void onSubmitExam() {
        UIHelper.addUserLog(mUser.getUid(), "theory_screen", "User submit theory and skips feedback");
        // Both writes come before exportTheoryData, which builds its payload from DbHelper reads
        // by uid and paper set.
        DbHelper.getInstance().addTheoryAnsList(attemptAnswer.values(),mUser.getBatchId());
        setUserArrayData();
        exportTheoryData(mUser);
        // Opens login as a new task and clears the back stack, so Back cannot return to this exam
        // screen.
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private void exportTheoryData(UserDetailResponse currentDetail) {
        TheoryExportData theoryExportData = new TheoryExportData();
        // The payload is gathered from database rows for this uid rather than from the in-memory
        // answer map.
        theoryExportData.setUserArray(DbHelper.getInstance().getUserArray(currentDetail.getUid(), currentDetail.getTheoryPaperSetId()));
        theoryExportData.setUserQuestionPapers(DbHelper.getInstance().theoryExport(currentDetail.getUid()));

        TheoryLocation theoryLocation = new TheoryLocation();
        theoryLocation.setUid(currentDetail.getUid());
        theoryLocation.setType("theory");
        theoryLocation.setBatchId(currentDetail.getBatchId());
        UserLocation userLocation = DbHelper.getInstance().getUserLocation(currentDetail.getUid());
        // Without a stored location the latitude and longitude are left unset on the export.
        if(userLocation != null){
            theoryLocation.setLatitude(userLocation.getLatitude());
            theoryLocation.setLongitude(userLocation.getLongitude());
        }
        theoryExportData.setTheoryLocation(theoryLocation);

        theoryExportData.setUserImages(DbHelper.getInstance().userImageExport(currentDetail.getUid()));

        UserDetail userDetail = new UserDetail();
        userDetail.setAddress(currentDetail.getAddress());
        userDetail.setAttendanceImage(currentDetail.getImage());
        userDetail.setDob(currentDetail.getDob() );
        userDetail.setMobileNo( currentDetail.getMobileNumber() );
        userDetail.setName( currentDetail.getName() );
        userDetail.setUid( currentDetail.getUid() );
        // createdAt is stamped with the export time.
        userDetail.setCreatedAt( UIHelper.getCurrentTimeString() );

        theoryExportData.setUserDetail(userDetail);
        theoryExportData.setLog(DbHelper.getInstance().logExport(currentDetail.getUid(), "1"));

        ExportRequest exportRequest = new ExportRequest("theory");
        exportRequest.setGroupId(currentDetail.getBatchId());
        exportRequest.setExportData(theoryExportData);

        hitExportApi(exportRequest);
    }

    @Override
    public void hitExportApi(ExportRequest exportRequest) {
        // The device id is set before the connectivity check; without a network the method only
        // shows a toast and returns, so nothing is sent.
        exportRequest.setDeviceId(encodeToBase64(PreferenceUtils.getString("device_id")));
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // Results arrive through the callback: success and failure each show a toast, while
        // onComplete only logs.
        new ExportService(this).execute(exportRequest, new ApiCallback<ExportResponse>() {
            @Override
            public void onSuccess(Call<ExportResponse> call, ExportResponse exportResponse) {
                Toast.makeText(TheoryActivity.this,"TheoryDataExported",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.v("TAG", "onComplete");
            }

            @Override
            public void onFailure(ApiException e) {
                Log.v("TAG", "onFailure" + e);
                Toast.makeText(TheoryActivity.this, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /* Starts the theory exam, passing the language, user and timing values as extras */
    public static void startActivityWithData(Context context, String languageId, UserDetailResponse detail, int theoryTime, int photoTakenTime) {
        // Logs the start before launching; onCreate reads language_id and setActionBarData reads
        // uid from these extras.
        UIHelper.addUserLog(detail.getUid(), "theory_screen", "User start theory");
        Intent intent = new Intent(context, TheoryActivity.class);
        intent.putExtra("language_id", languageId);
        intent.putExtra("uid", detail.getUid());
        intent.putExtra("paper_time", theoryTime);
        intent.putExtra("photo_taken_time", photoTakenTime);
        context.startActivity(intent);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Reopens the front camera, then stores the received picture bytes as a base64 bitmap,
        // stamped with the current time and the user's uid, under the user's batch.
        mCameraProcessing.safeCameraOpen(Camera.CameraInfo.CAMERA_FACING_FRONT);
        UserImage userImage = new UserImage();
        userImage.setDateTime(UIHelper.getCurrentTimeString());
        userImage.setUserId(mUser.getUid());
        userImage.setImage(encodeToBase64(BitmapFactory.decodeByteArray(data,0,data.length)));
        DbHelper.getInstance().addUserImage(userImage,mUser.getBatchId());
    }

    @Override
    protected void jumpTo(QuestionResponse questionResponse) {
        // The logged sequence number is 1-based, so mCurrentIndex 0 is logged as 1.
        UIHelper.addUserLog(getUserDetails().getUid(), "theory_screen", "Question Id " + questionResponse.getqCommonId() + " At Sequence No: " + (mCurrentIndex + 1) + "has been Loaded for User");
        // A fresh TheoryFragment replaces the current one in the question container, without
        // adding to the back stack.
        replaceFragment(TheoryFragment.getInstance(questionResponse, mLanguageId), getQuestionContainer(), false);
    }

    @Override
    public void onAttemptQuestion(String qCommonId, String isBlank, String quesResponse, String consumedTime) {
        TheoryAnswer theoryAnswer = new TheoryAnswer();
        theoryAnswer.setuID(getUserDetails().getUid());
        theoryAnswer.setQCommonId(qCommonId);
        theoryAnswer.setSetId(getUserDetails().getTheoryPaperSetId());
        theoryAnswer.setIsBlank(isBlank);
        theoryAnswer.setQuesResponse(quesResponse);
        theoryAnswer.setConsumedTime(consumedTime);
        // Keyed by qCommonId, so saving the same question again overwrites its answer; the map
        // reaches storage only in onStop or on submit.
        attemptAnswer.put(qCommonId, theoryAnswer);
        String stringToPrint = "User marked Question- " + qCommonId + " as completed with answer " + quesResponse + " AND consumed_time is " + consumedTime;
        UIHelper.addUserLog(mUser.getUid(), "theory_screen", stringToPrint);
    }
}
