/*
 * Runs a viva exam for one candidate on top of BaseExamActivity. It builds the question list for
 * the viva paper, shows each question in a VivaFragment, and records the answers and per-question
 * times that come back through VivaAttemptListener. A question's expected answers are the viva
 * entries whose paper set id and question id both match it. A question counts as completed only
 * when each expected answer has a stored VivaAnswer. Answers are loaded per user in onStart and
 * written back in onStop, and on submit the attendance record, answers and timings are stored
 * under the user's batch before the activity finishes and exports.
 */
package com.pelnodor.app_lite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.fragment.viva.VivaFragment;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.UserDetailResponse;
import com.pelnodor.app_lite.model.VivaAnswer;
import com.pelnodor.app_lite.model.VivaConsumeTime;
import com.pelnodor.app_lite.model.VivaQuestionResponse;
import com.pelnodor.app_lite.model.export.UserArray;
import com.pelnodor.app_lite.model.export.VivaImage;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.QuestionStatus;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivaActivity extends BaseExamActivity implements VivaFragment.VivaAttemptListener {
    /**
     * Wall-clock time set in onCreate; updateUserArray turns it into the start timestamp and into
     * the consumed seconds.
     */
    private long startTime;
    /**
     * Consumed time per question, keyed by qCommonId; a later onQuestionFinish for the same
     * question replaces the earlier entry, so only the last reported time is stored.
     */
    private Map<String,VivaConsumeTime> mVivaConsumeTime=new HashMap<>();

    /**
     * Answers keyed by expected question id. They are loaded for the user in onStart and saved
     * back in onStop, and the field stays null until onStart runs, so the listener callbacks and
     * completion checks depend on that load.
     */
    private HashMap<String,VivaAnswer> mVivaAnswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken at creation, so the consumed time on submit covers everything since the activity
        // was created, including time before the first question appeared.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void initQuestionList() {
        mQuestionList.clear();
        // The list is replaced by the stored assignment questions for this viva paper; these are
        // the questions the base class navigates.
        mQuestionList = StorageHelper.getInstance().getAssignmentQuestionList(mVivaPaperId);
        List<VivaQuestionResponse> vivaQuestionResponses = StorageHelper.getInstance().getVivaList();
        List<VivaQuestionResponse> singleQuestionList = new ArrayList<>();

        // Narrows the full viva list to this paper's entries, with ids compared
        // case-insensitively, so setExpectedAnswer scans only entries of this paper.
        for (VivaQuestionResponse vivaQuestion : vivaQuestionResponses) {
            if (mVivaPaperId.equalsIgnoreCase(vivaQuestion.getPaperSetId())) {
                singleQuestionList.add(vivaQuestion);
            }
        }

        // Every question starts as REMAINING. The cast requires the stored list to hold
        // AssignmentQuestionResponse objects.
        for (QuestionResponse questionResponse : mQuestionList) {
            questionResponse.setStatus(QuestionStatus.REMAINING);
            setExpectedAnswer((AssignmentQuestionResponse) questionResponse, singleQuestionList);
        }
    }

    /**
     * Attaches the entries whose question id equals the response's id, ignoring case; for example
     * "Q1" matches "q1", while a question with an empty id always gets an empty list.
     */
    private void setExpectedAnswer(AssignmentQuestionResponse response, List<VivaQuestionResponse> singleQuestionList) {
        List<VivaQuestionResponse> expectedAnswers = new ArrayList<>();
        for (VivaQuestionResponse vivaQuestionResponse : singleQuestionList) {
            if (!TextUtils.isEmpty(response.getQuestionId()) && response.getQuestionId().equalsIgnoreCase(vivaQuestionResponse.getQuestionId())) {
                expectedAnswers.add(vivaQuestionResponse);
            }
        }
        response.setExpectedAnswers(expectedAnswers);
    }

    /**
     * Logs the start and launches the activity with the language, uid, total paper time and photo
     * interval as extras; setActionBarData later reads "uid" back to look up the user.
     */
    public static void startActivityWithData(Context context, String languageId, UserDetailResponse user, int vivaTotalTime, int photoTakenTime) {
        UIHelper.addUserLog(user.getUid(),"viva_screen","User start viva");
        Intent intent = new Intent(context, VivaActivity.class);
        intent.putExtra("language_id", languageId);
        intent.putExtra("uid", user.getUid());
        intent.putExtra("paper_time", vivaTotalTime);
        intent.putExtra("photo_taken_time", photoTakenTime);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        // Must run before the next line, because it assigns mUser, whose uid selects the stored
        // answers.
        setActionBarData();
        mVivaAnswer = StorageHelper.getInstance().getVivaSelectedOption(mUser.getUid());
        super.onStart();
        mTextViewTimer.setVisibility(View.GONE);
    }

    @Override
    protected View getCustomActionBar() {
        // The three text views kept from this layout are filled in later by setActionBarData.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_exam_action_bar, null);
        tvAUserName = view.findViewById(R.id.exam_user_name);
        tvAUserId = view.findViewById(R.id.exam_user_id);
        tvExamType = view.findViewById(R.id.exam_title);
        return view;
    }

    @Override
    protected boolean isQuestionCompleted(AssignmentQuestionResponse questionResponse) {
        List<VivaQuestionResponse> expectedAnswers = questionResponse.getExpectedAnswers();
        for (VivaQuestionResponse vivaQuestionResponse : expectedAnswers) {
            VivaAnswer vivaAnswer = mVivaAnswer.get(vivaQuestionResponse.getExpectedQuestionId());
            if (vivaAnswer == null) return false;
        }
        return true;
    }

    @Override
    protected void onStop() {
        // Saving on each stop lets answers survive the activity being stopped and restarted, since
        // onStart reloads them for the same uid.
        StorageHelper.getInstance().setVivaSelectedOption(mUser.getUid(),mVivaAnswer);
        super.onStop();
    }

    private void setActionBarData() {
        String uId = getIntent().getStringExtra("uid");
        mUser = DbHelper.getInstance().getUserDetails(uId);
        // When no user matches the uid, the header labels are left as they are.
        if (mUser == null) {
            return;
        }
        if (!TextUtils.isEmpty(mUser.getName()))
            tvAUserName.setText(mUser.getName());
        if (!TextUtils.isEmpty(mUser.getUserId()))
            tvAUserId.setText(mUser.getUserId());
        tvExamType.setText("Viva");
    }

    @Override
    public void onPictureTaken(byte[] data,Camera camera) {
        mCameraProcessing.safeCameraOpen(Camera.CameraInfo.CAMERA_FACING_FRONT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        VivaImage vivaImage = new VivaImage();
        vivaImage.setSetId(mVivaPaperId);
        vivaImage.setUserId(mUser.getUid());
        vivaImage.setBatchId(mUser.getBatchId());
        vivaImage.setImage(encodeToBase64(bitmap));
        vivaImage.setDateTime(UIHelper.getCurrentTimeString());
        vivaImage.setAssessorId(PreferenceUtils.getString("assessor_id"));
        DbHelper.getInstance().addVivaImage(vivaImage);
    }

    @Override
    protected void onSubmitExam() {
        UIHelper.addUserLog(mUser.getUid(),"viva_screen","User submit viva and redirect to batch detail");
        updateUserArray();
        DbHelper.getInstance().addVivaAnsList(mVivaAnswer.values(),mUser.getBatchId());
        DbHelper.getInstance().addVivaAnsConsumedTimeList(mVivaConsumeTime.values(),mUser.getBatchId());
        onComplete("viva");
        exportVivaData(mUser);
    }

    private void updateUserArray() {
        UserArray userArray = new UserArray();
        userArray.setuId(mUser.getUid());
        userArray.setPaperSetId(mUser.getVivaPaperSetId());
        userArray.setUserStartTime(UIHelper.getCurrentTimeString(startTime));
        userArray.setUserEndTime(UIHelper.getCurrentTimeString());
        userArray.setUserAttendance("present");
        // Whole seconds since onCreate, truncated by integer division; for example 125,900 ms
        // becomes "125".
        userArray.setConsumedTime(String.valueOf((System.currentTimeMillis() - startTime)/1000));
        DbHelper.getInstance().addUserArray(userArray,mUser.getBatchId());
    }

    @Override
    protected void onComplete(String exam) {
        finish();
    }

    @Override
    protected void jumpTo(QuestionResponse question) {
        // The sequence number in the log is one-based, mCurrentIndex plus one.
        UIHelper.addUserLog(getUserDetails().getUid(),"viva_screen","Question Id "+ question.getqCommonId() + " At Sequence No: "+(mCurrentIndex+1)+"has been Loaded for User");
        VivaFragment vivaFragment = VivaFragment.getInstance(question, mLanguageId);
        replaceFragment(vivaFragment, getQuestionContainer(), false);
    }

    /**
     * Maps each expected question id that has a stored answer to its response text. Unanswered ids
     * are left out, so the map can be smaller than the input list.
     */
    public Map<String, String> getSelectedData(List<VivaQuestionResponse> expectedAnswers) {
        Map<String,String> selectedData=new HashMap<>(expectedAnswers.size());

        for (VivaQuestionResponse expectedAnswer : expectedAnswers) {
            VivaAnswer vivaAnswer = mVivaAnswer.get(expectedAnswer.getExpectedQuestionId());
            if(vivaAnswer!=null){
                selectedData.put(expectedAnswer.getExpectedQuestionId(),vivaAnswer.getQueResponse());
            }
        }
        return selectedData;
    }

    @Override
    public void onAttemptViva(String answer, String expectedQuestionId) {
        // Does nothing when either the id or the answer is null or empty. Otherwise a new
        // VivaAnswer replaces any earlier answer for the same expected question id.
        if(!TextUtils.isEmpty(expectedQuestionId)&&!TextUtils.isEmpty(answer)){
            String vivaMsg="User marked Question- "+expectedQuestionId+" as completed with answer "+answer;
            UIHelper.addUserLog(getUserDetails().getUid(),"viva_screen",vivaMsg);
            VivaAnswer vivaAnswer=new VivaAnswer();
            vivaAnswer.setExpectedQId( expectedQuestionId);
            vivaAnswer.setQueResponse(answer);
            vivaAnswer.setUserId(getUserDetails().getUid());
            vivaAnswer.setSetId(getUserDetails().getVivaPaperSetId());
            mVivaAnswer.put(expectedQuestionId,vivaAnswer);
        }

    }

    @Override
    public void onQuestionFinish(String qCommonId, String consumedTime) {
        String vivaMsg="User marked Question- "+qCommonId+" AND consumed time "+consumedTime;
        UIHelper.addUserLog(getUserDetails().getUid(),"viva_screen",vivaMsg);
        VivaConsumeTime vivaConsumeTime=new VivaConsumeTime();
        vivaConsumeTime.setSetId(getUserDetails().getVivaPaperSetId());
        vivaConsumeTime.setUserId(getUserDetails().getUid());
        vivaConsumeTime.setConsumeTime(consumedTime);
        vivaConsumeTime.setQCommonId(qCommonId);
        mVivaConsumeTime.put(qCommonId,vivaConsumeTime);
    }

    @Override
    protected String getUserType() {
        return "assessor";
    }


}
