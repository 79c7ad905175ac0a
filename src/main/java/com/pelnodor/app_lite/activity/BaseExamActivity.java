/*
 * Abstract base screen for a timed, camera-monitored exam; subclasses supply the question list,
 * the completion check, how a question is shown and the submit step. initView loads the user and
 * intent extras, builds the list, and wires the page strip, the buttons and the language spinner.
 * onStart puts completed questions first, opens the first remaining one, opens the front camera
 * and restores the saved time. Between onResume and onPause a countdown updates the timer and
 * takes periodic photos, and onStop releases the camera and saves the remaining seconds and the
 * marked-for-review ids.
 */
package com.pelnodor.app_lite.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.adapter.LanguageSpAdapter;
import com.pelnodor.app_lite.adapter.QuestionPageAdapter;
import com.pelnodor.app_lite.api.exportData.ExportRequest;
import com.pelnodor.app_lite.api.exportData.ExportResponse;
import com.pelnodor.app_lite.api.exportData.ExportService;
import com.pelnodor.app_lite.base.BaseActivity;
import com.pelnodor.app_lite.callback.BottomClickListener;
import com.pelnodor.app_lite.common.ApiCallback;
import com.pelnodor.app_lite.common.ApiException;
import com.pelnodor.app_lite.common.HomeWatcher;
import com.pelnodor.app_lite.common.OnHomePressedListener;
import com.pelnodor.app_lite.custom.CameraPreview;
import com.pelnodor.app_lite.custom.CameraProcessing;
import com.pelnodor.app_lite.fragment.BaseExamFragment;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.LanguageResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.UserLocation;
import com.pelnodor.app_lite.model.export.VivaExportData;
import com.pelnodor.app_lite.model.export.VivaLocation;
import com.pelnodor.app_lite.util.AlertDialogFragment;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.LocationService;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.QuestionStatus;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseExamActivity extends BaseActivity implements Camera.PictureCallback, View.OnClickListener {

    protected TextView mTextViewTimer;
    /**
     * The page strip adapter is built on this same list instance, and updateStatus reorders it in
     * place, so indexes such as mCurrentIndex refer to its current order.
     */
    protected List<QuestionResponse> mQuestionList = new ArrayList<>();
    private QuestionPageAdapter pageAdapter;
    protected String mLanguageId;

    protected String mTheoryPaperSetId;
    protected UserDetailResponse mUser;
    /**
     * timer variable
     */
    private int mPaperTime;
    /**
     * Seconds between front-camera photos while the countdown runs; it defaults to 10 when the
     * intent omits photo_taken_time and must be non-zero because onTick takes a modulo by it.
     * mPaperTime above holds the remaining exam seconds and is rewritten on every tick.
     */
    private int mPictureTakenTime;
    private CountDownTimer mTimer;
    private HomeWatcher watcher;

    /**
     * camera Variable
     */
    private CameraPreview mCameraPreview;
    protected CameraProcessing mCameraProcessing;
    /**
     * Reused by timeFormat on every tick instead of allocating a new builder each second.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Position in mQuestionList of the question now shown; canGoNext and the page strip highlight
     * depend on it.
     */
    protected int mCurrentIndex;
    private Button btnSubmit;
    private Button btnNext;
    protected String mVivaPaperId;
    protected TextView tvExamType;
    protected TextView tvAUserName;
    protected TextView tvAUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageCaching.targets.clear();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);



        // Stores one location row for the user each time the activity is created, from the values
        // LocationService holds now; exportVivaData reads it back later. mUser must already be
        // non-null here.
        UserLocation userLocation = new UserLocation();
        userLocation.setUserId(mUser.getUid());
        userLocation.setLatitude(LocationService.getLatitude());
        userLocation.setLongitude(LocationService.getLongitude());
        DbHelper.getInstance().addUserLocation(userLocation);

        startWatchHomeButton();


    }

    private void startWatchHomeButton() {
        watcher = new HomeWatcher(getApplicationContext());
        watcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {

                // A home press is only logged under exam_screen; the exam itself is not stopped or
                // changed.
                UIHelper.addUserLog(mUser.getUid(), "exam_screen", "User press home button");
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        watcher.startWatch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (watcher != null) {
            watcher.stopWatch();
        }
    }

    @Override
    protected final void initView() {
        mLanguageId = getIntent().getStringExtra("language_id");
        String uid = getIntent().getStringExtra("uid");
        mUser = DbHelper.getInstance().getUserDetails(uid);

        // paper_time is the full exam length in seconds, or 0 when absent, which gives a
        // zero-length countdown unless onStart restores a saved time.
        mPaperTime = getIntent().getIntExtra("paper_time", 0);
        mPictureTakenTime = getIntent().getIntExtra("photo_taken_time", 10);
        // The paper set ids stay null when no user is found for the uid, and the rest of the
        // screen expects a user to exist.
        if (mUser != null) {
            mTheoryPaperSetId = mUser.getTheoryPaperSetId();
            mVivaPaperId = mUser.getVivaPaperSetId();
        }

        // Subclasses fill mQuestionList here, before the adapter below is created on it.
        initQuestionList();

        mTextViewTimer = findViewById(R.id.examTimer);
        pageAdapter = new QuestionPageAdapter(this, mQuestionList);
        RecyclerView rvQuestionPage = findViewById(R.id.rv_question_page);
        rvQuestionPage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvQuestionPage.setAdapter(pageAdapter);
        mCameraPreview = findViewById(R.id.camera_preview);
        btnSubmit = findViewById(R.id.submit_exam);
        btnSubmit.setText(AppLanguageHelper.getInstance().getAppText("submit"));
        btnSubmit.setOnClickListener(this);
        btnNext = findViewById(R.id.navigation_next);
        btnNext.setText(AppLanguageHelper.getInstance().getAppText("next"));
        btnNext.setOnClickListener(this);

        setLanguageSpinner();
    }

    private void setLanguageSpinner() {
        final ArrayList<LanguageResponse> languageList = new ArrayList<>();
        for (LanguageResponse languageResponse : StorageHelper.getInstance().getLanguageList()) {
            // keep the default language ("1") and the user's alternate language
            if (languageResponse.getLanguageId().equalsIgnoreCase("1") ||
                    languageResponse.getLanguageId().equalsIgnoreCase(mUser.getAlternateLanId())) {
                languageList.add(languageResponse);
            }
        }
        Spinner spLanguage = findViewById(R.id.sp_examl_language);
        final LanguageSpAdapter languageSpAdapter = new LanguageSpAdapter(getApplicationContext(), languageList);
        spLanguage.setAdapter(languageSpAdapter);
        // Position 0 is whichever kept language comes first in the stored list, not necessarily
        // the one passed as language_id.
        spLanguage.setSelection(0);
        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Acts only when the question container holds a BaseExamFragment; mLanguageId is
                // updated before the fragment reloads its page in the chosen language.
                Fragment fragment = getSupportFragmentManager().findFragmentById(getQuestionContainer());
                if (fragment != null && fragment instanceof BaseExamFragment) {
                    LanguageResponse languageResponse = languageSpAdapter.getItem(position);
                    if (languageResponse != null) {
                        if (languageResponse.getLanguageId() != null) {
                            mLanguageId = languageResponse.getLanguageId();
                            ((BaseExamFragment) fragment).loadPageData(languageResponse.getLanguageId());
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Storage key for a user's remaining seconds; for example, uid abc gives time_abc. onStop
     * writes this key and onStart reads it.
     */
    protected String getTimeKey(String uid) {
        return "time_" + uid;
    }

    /**
     * Passes the uid and the origin tag to FeedbackActivity and finishes this screen so that it
     * leaves the back stack.
     */
    protected void onComplete(String from) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("uid", mUser.getUid());
        intent.putExtra("from", from);
        startActivity(intent);
        finish();
    }

    /**
     * Decides where Next leads. An index past the end falls back to the first marked-for-review
     * question, and if there is none the submit button is enabled and nothing moves. Otherwise
     * getNextIndex skips completed questions. Example: with statuses Completed, Marked, Completed
     * and the current index 2, index 3 is past the end, so the marked question at 1 is found,
     * getNextIndex(1) returns 1 and the screen moves there.
     */
    private void onMoveQuestion(int currentIndex) {
        if (currentIndex >= mQuestionList.size()) {
            currentIndex = getMarkForReviewIndex();
            if (currentIndex == -1) {
                submitAction(true);
                Toast.makeText(this, "All questions answered, please click submit", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Toast.makeText(this, "Complete mark for review", Toast.LENGTH_SHORT).show();
            }
        }
        int index = getNextIndex(currentIndex);
        if (index == mQuestionList.size()) {
            // Reaching the end recurses into the past-the-end branch above, which either finds a
            // marked question or enables submit.
            onMoveQuestion(index);
        } else {
            moveQuestion(index);
        }

    }

    /**
     * Changes both the enabled state and the colours, so the button looks inactive while questions
     * remain.
     */
    private void submitAction(boolean enable) {
        if (enable) {
            btnSubmit.setEnabled(true);
            btnSubmit.setTextColor(getResources().getColor(R.color.white));
            btnSubmit.setBackgroundColor(UIHelper.getColor(R.color.enable));
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setTextColor(getResources().getColor(R.color.enable));
            btnSubmit.setBackgroundColor(UIHelper.getColor(R.color.disable));
        }
    }

    /**
     * The subclass shows the question first; then the index, the counter text and the page-strip
     * highlight are updated to match.
     */
    private void moveQuestion(int index) {
        jumpTo(mQuestionList.get(index));
        mCurrentIndex = index;
        setQuestionCount();
        pageAdapter.setCurrent(mCurrentIndex);
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the first index at or after the given one whose status is REMAINING or MARK_REVIEW,
     * or the list size when none is left; the recursion depth grows with each completed question
     * it skips.
     */
    private int getNextIndex(int index) {
        if (index < mQuestionList.size()) {
            QuestionResponse questionResponse = mQuestionList.get(index);
            if (questionResponse.getStatus() == QuestionStatus.REMAINING || questionResponse.getStatus() == QuestionStatus.MARK_REVIEW) {
                return index;
            } else {
                return getNextIndex(index + 1);
            }
        } else {
            return mQuestionList.size();
        }
    }

    /**
     * Returns the index of the first question marked for review, or -1 if there is none.
     */

    private int getMarkForReviewIndex() {
        int index = -1;
        for (int i = 0; i < mQuestionList.size(); i++) {
            QuestionResponse questionResponse = mQuestionList.get(i);
            if (questionResponse.getStatus() == QuestionStatus.MARK_REVIEW) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * True only when every question is COMPLETED, so a marked-for-review question blocks submit;
     * an empty list counts as done.
     */
    private boolean isExamDone() {
        boolean isDone = true;
        for (int i = 0; i < mQuestionList.size(); i++) {
            if (mQuestionList.get(i).getStatus() != QuestionStatus.COMPLETED) {
                isDone = false;
                break;
            }
        }
        return isDone;
    }

    private void setQuestionCount() {
        TextView textView = findViewById(R.id.tv_question_count);
        // Layouts without a counter view are skipped without error.
        if (textView == null) {
            return;
        }
        textView.setText(getQuestionNumber());
    }

    /**
     * Pads the current number to two digits only when there are more than nine questions; for
     * example, index 2 of 12 gives 03/12, while index 2 of 5 gives 3/5.
     */
    public String getQuestionNumber() {
        String textString = "";
        final int totalQuestion = mQuestionList.size();
        final int questionNumber = mCurrentIndex + 1;
        if (totalQuestion > 9) {
            textString = questionNumber > 9 ? String.valueOf(questionNumber) : "0" + questionNumber;
            textString = textString + "/" + String.valueOf(totalQuestion);
        } else
            textString = String.valueOf(questionNumber) + "/" + String.valueOf(totalQuestion);
        return textString;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here and restarting in onResume limits the countdown and its photo captures to
        // the time the screen is in the foreground.
        stopTimer();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    private void startTimer() {
        stopTimer();
        // Counts down mPaperTime seconds in one-second ticks. Each tick shows the remaining
        // seconds, takes a photo when the value divides evenly by mPictureTakenTime (with 10, at
        // 590, 580 and so on), and stores the value so a pause resumes from it. onFinish is empty,
        // so reaching zero triggers nothing here.
        mTimer = new CountDownTimer(mPaperTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,800 ms remaining reads as 59.
                int number = (int) (millisUntilFinished / 1000);
                mTextViewTimer.setText(timeFormat(number));
                if (number % mPictureTakenTime == 0) {
                    // mCameraProcessing is created in onStart, which runs before onResume starts
                    // this timer; the activity itself is passed as the Camera.PictureCallback.
                    mCameraProcessing.takePicture(BaseExamActivity.this);
                }
                mPaperTime = number;
            }

            @Override
            public void onFinish() {
            }
        };
        mTimer.start();
    }

    /**
     * Formats seconds as zero-padded mm:ss; for example, 125 gives 02:05. Minutes are not capped,
     * so 6000 gives 100:00.
     */
    private String timeFormat(long time) {
        builder.setLength(0);
        int min = (int) (time / 60);
        int sec = (int) (time % 60);
        if (min < 10)
            builder.append("0");
        builder.append(min);
        builder.append(":");
        if (sec < 10)
            builder.append("0");
        builder.append(sec);
        return builder.toString();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reordered before a start question is chosen, so completed questions sit
        // first and the first REMAINING entry is where the exam resumes.
        updateStatus();
        for (int i = 0; i < mQuestionList.size(); i++) {
            QuestionResponse questionResponse = mQuestionList.get(i);
            if (questionResponse.getStatus() == QuestionStatus.REMAINING) {
                // onMoveQuestion(i) lands on i itself because getNextIndex stops at a REMAINING
                // status, and submit stays disabled. If no question is REMAINING, no move happens
                // here.
                onMoveQuestion(i);
                submitAction(false);
                break;
            }
        }

        mCameraProcessing = new CameraProcessing(mCameraPreview);
        mCameraProcessing.safeCameraOpen(Camera.CameraInfo.CAMERA_FACING_FRONT);
        // Because onStart runs before onResume, a saved remaining time replaces the intent's
        // paper_time before startTimer uses it; a value of 0 or less keeps the intent value.
        int oldTime = StorageHelper.getInstance().getInt(getTimeKey(mUser.getUid()));
        UIHelper.log(getTimeKey(mUser.getUid()) + " sancasnlnl " + oldTime);
        if (oldTime > 0) {
            mPaperTime = oldTime;
        }
    }

    /**
     * Splits the list into completed and other questions, marking as COMPLETED those the subclass
     * check accepts, then rebuilds it completed-first with each group's order kept. Example:
     * Remaining A, Completed B, Remaining C with nothing newly complete becomes B, A, C. Every
     * question not already COMPLETED must be an AssignmentQuestionResponse or the cast throws.
     */
    private void updateStatus() {
        final List<QuestionResponse> completedList = new ArrayList<>();
        final List<QuestionResponse> remainingList = new ArrayList<>();
        for (QuestionResponse questionResponse : mQuestionList) {
            if (questionResponse.getStatus() == QuestionStatus.COMPLETED) {
                completedList.add(questionResponse);
            } else if (isQuestionCompleted((AssignmentQuestionResponse) questionResponse)) {
                questionResponse.setStatus(QuestionStatus.COMPLETED);
                completedList.add(questionResponse);
            } else {
                remainingList.add(questionResponse);
            }
        }
        mQuestionList.clear();
        mQuestionList.addAll(completedList);
        mQuestionList.addAll(remainingList);
    }

    /**
     * Called by updateStatus for each question not already COMPLETED; returning true marks that
     * question COMPLETED.
     */
    protected abstract boolean isQuestionCompleted(AssignmentQuestionResponse questionResponse);

    protected abstract void initQuestionList();

    @Override
    protected void onStop() {
        super.onStop();

        // Releases the camera while the screen is stopped; onStart opens it again.
        if (mCameraProcessing != null) {
            mCameraProcessing.releaseCameraAndPreview();
        }
        // Saves the remaining seconds last written by the timer, which onStart reads back.
        StorageHelper.getInstance().putInt(getTimeKey(mUser.getUid()), mPaperTime);
        String markForReviewIds = "";
        // Appends each marked question id followed by a bar, so ids 7 and 9 give 7|9|, and stores
        // the string per user; it is empty when nothing is marked.
        for (QuestionResponse questionResponse : mQuestionList) {
            if (questionResponse.getStatus() == QuestionStatus.MARK_REVIEW) {
                markForReviewIds += questionResponse.getqCommonId();
                markForReviewIds += "|";
            }
        }
        StorageHelper.getInstance().setMarkForReview(mUser.getUid(), markForReviewIds);

    }

    @Override
    protected void initListener() {
        pageAdapter.setBottomClickListener(new BottomClickListener() {
            @Override
            public void onBottomItemClick(int position) {
                // Out-of-range positions are ignored, and REMAINING questions cannot be opened
                // from the strip, so only completed or marked questions are reachable this way.
                if (mQuestionList != null && position < mQuestionList.size()) {
                    if (mQuestionList.get(position).getStatus() == QuestionStatus.REMAINING) {
                        Toast.makeText(getApplicationContext(), "Cannot proceed to pending question", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        moveQuestion(position);
                    }
                }
            }
        });

    }

    protected abstract void jumpTo(QuestionResponse questionResponse);

    protected abstract void onSubmitExam();

    /**
     * This is the container the spinner listener searches for the current BaseExamFragment;
     * subclasses may override it.
     */
    @IdRes
    protected int getQuestionContainer() {
        return R.id.container_question;
    }


    @Override
    protected void bindDataWithUi() {
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_exam) {
            // Submitting needs confirmation in a dialog, and onSubmitExam runs only from its
            // positive button.
            if (isExamDone()) {
                final String submit = AppLanguageHelper.getInstance().getAppText("submit");
                String notNowText = AppLanguageHelper.getInstance().getAppText("not_now");
                AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(AppLanguageHelper.getInstance().getAppText("text_instruction"), submit, notNowText);
                alertFragment.setOnClickListener(new AlertDialogFragment.OnClickListener() {
                    @Override
                    public boolean onPositiveButtonClick() {
                        onSubmitExam();
                        return true;
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
                alertFragment.show(getFragmentManager(), BaseActivity.class.getSimpleName());
            } else {
                Toast.makeText(getApplicationContext(), "Please complete all question", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.navigation_next) {
            // Next moves only when the shown question is completed or marked, and then searches
            // from the following index.
            if (canGoNext()) {
                onMoveQuestion(mCurrentIndex + 1);
            }
        }
    }


    private boolean canGoNext() {
        QuestionResponse questionResponse = mQuestionList.get(mCurrentIndex);
        if (questionResponse.getStatus() == QuestionStatus.COMPLETED || questionResponse.getStatus() == QuestionStatus.MARK_REVIEW) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Please answer question", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    protected abstract String getUserType();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_viva;
    }

    /**
     * The empty body with no super call means the back key neither closes the exam nor does
     * anything else.
     */
    @Override
    public void onBackPressed() {

    }

    public UserDetailResponse getUserDetails() {

        return mUser;
    }


    /**
     * Builds the viva export data for the given user and sends it to the export api.
     */
    protected void exportVivaData(UserDetailResponse userDetailResponse) {
        VivaExportData vivaExportData = new VivaExportData();
        VivaLocation vivaLocation = new VivaLocation();
        vivaLocation.setUid(userDetailResponse.getUid());
        vivaLocation.setType("viva");
        vivaLocation.setBatchId(userDetailResponse.getBatchId());
        vivaLocation.setClientId(userDetailResponse.getClientId());
        // The location fields stay unset when no stored row exists for the user.
        UserLocation location = DbHelper.getInstance().getUserLocation(userDetailResponse.getUid());
        if (location != null) {
            vivaLocation.setLatitude(location.getLatitude());
            vivaLocation.setLongitude(location.getLongitude());

        }
        vivaExportData.setVivaLocation(vivaLocation);
        vivaExportData.setVivaImage(DbHelper.getInstance().vivaImageExport(userDetailResponse.getUid()));
        // Logs are exported with the value 2, alongside the images, answers, response times and
        // the user record for the viva paper set.
        vivaExportData.setLog(DbHelper.getInstance().logExport(userDetailResponse.getUid(), "2"));
        vivaExportData.setVivaAnswers(DbHelper.getInstance().vivaAnsExport(userDetailResponse.getUid()));
        vivaExportData.setVivaResponseTime(DbHelper.getInstance().vivaConsumedTimeExport(userDetailResponse.getUid()));
        vivaExportData.setUserArray(DbHelper.getInstance().getUserArray(userDetailResponse.getUid(), userDetailResponse.getVivaPaperSetId()));
        // The request is typed viva and addressed by client and batch id, with the batch id going
        // into the group field.
        ExportRequest request = new ExportRequest("viva");
        request.setClientId(userDetailResponse.getClientId());
        request.setGroupId(userDetailResponse.getBatchId());
        request.setExportData(vivaExportData);
        hitExportApi(request);


    }

    /*hit api*/

    public void hitExportApi(ExportRequest request) {
        // The device id is Base64-encoded into the request before the network check, so the
        // request changes even when sending is skipped; when offline, only a toast is shown and
        // the export is not queued.
        String deviceId = PreferenceUtils.getString("device_id");
        request.setDeviceId(encodeToBase64(deviceId));
        if (!isNetworkAvailable()) {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        ExportService service = new ExportService(this);
        // Success and failure each show a toast, and onComplete only logs.
        service.execute(request, new ApiCallback<ExportResponse>() {
            @Override
            public void onSuccess(Call<ExportResponse> call, ExportResponse response) {
                Toast.makeText(BaseExamActivity.this, "VivaDataExported", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Log.v("TAG", "onComplete");
            }

            @Override
            public void onFailure(ApiException e) {
                Log.v("TAG", "onFailure" + e);
                Toast.makeText(BaseExamActivity.this, "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }
}
