/*
 * Shows the feedback questions for one user type and saves the answers. onCreate reads the launch
 * arguments, takes location and current time once, and loads the questions from StorageHelper.
 * onViewCreated builds the list with FeedbackAdapter and fills the UserFeedbackAns with its fixed
 * fields. The submit tap copies the adapter's answer map into that object and checks the answer
 * count against the question count. It then logs, stores the record through DbHelper and tells
 * FeedbackActivity that feedback is done.
 */
package com.pelnodor.app_lite.fragment.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.FeedbackActivity;
import com.pelnodor.app_lite.base.BaseFragment;
import com.pelnodor.app_lite.model.FeedbackResponse;
import com.pelnodor.app_lite.model.export.UserFeedbackAns;
import com.pelnodor.app_lite.util.AppLanguageHelper;
import com.pelnodor.app_lite.util.DbHelper;
import com.pelnodor.app_lite.util.LocationService;
import com.pelnodor.app_lite.util.StorageHelper;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.HashMap;
import java.util.List;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    private List<FeedbackResponse> feedbackList;
    private FeedbackAdapter mAdapter;

    private String uId;
    private String batchId;
    private String userType;
    private String assessorId;
    private String feedbackType;
    private String latitude;
    private String dateTime;
    private String longitude;
    private UserFeedbackAns feedbackAns = new UserFeedbackAns();

    /**
     * The argument keys must match those read in onCreate; page is stored as the feedback type.
     */
    public static FeedbackFragment getInstance(String userType, String assessorId, String uid, String batchId, String page) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString("user_type", userType);
        args.putString("assessor_id", assessorId);
        args.putString("uid", uid);
        args.putString("batch_id", batchId);
        args.putString("from", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only user_type falls back to an empty string, and the other arguments may be null.
            userType = getArguments().getString("user_type", "");
            assessorId = getArguments().getString("assessor_id");
            feedbackType = getArguments().getString("from");
            uId = getArguments().getString("uid");
            batchId = getArguments().getString("batch_id");
            // Location and time are taken when the fragment is created, so the saved record
            // carries these values rather than those at submit time.
            latitude = LocationService.getLatitude();
            dateTime = UIHelper.getCurrentTimeString();
            longitude = LocationService.getLongitude();
            // onViewCreated relies on this list being set, since it reads its size.
            feedbackList = StorageHelper.getInstance().getFeedbackList(userType);
        }
        UIHelper.addUserLog(uId, "feedback_screen", "User landed on feedback screen");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resizes the window when the keyboard opens so the input rows can still be reached.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RecyclerView recyclerView = view.findViewById(R.id.rv_feedbac_question_list);
        // Sized to the question count so rows scrolled off screen stay in the view cache and are
        // reused without a fresh bind.
        recyclerView.setItemViewCacheSize(feedbackList.size());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new FeedbackAdapter(recyclerView);
        mAdapter.setData(this.feedbackList);
        recyclerView.setAdapter(mAdapter);
        Button btnSubmit = view.findViewById(R.id.btn_submit_feedback);
        btnSubmit.setText(AppLanguageHelper.getInstance().getAppText("submit"));
        btnSubmit.setOnClickListener(this);
        // The fixed fields are set once here; only the answer map is set later, at submit.
        bindDataWithUi();
    }

    private void bindDataWithUi() {
        feedbackAns.setAssessorId(assessorId);
        feedbackAns.setuId(uId);
        feedbackAns.setBatchId(batchId);
        feedbackAns.setDateTime(dateTime);
        feedbackAns.setLatitude(latitude);
        feedbackAns.setLongitude(longitude);
        feedbackAns.setType(feedbackType);
    }

    @Override
    public void onClick(@NonNull View v) {
        // This is the same map object the adapter keeps filling.
        HashMap<String, String> mSelectedData = mAdapter.getSelectedData();
        feedbackAns.setFeedback(mSelectedData);
        // Every question needs an answer before submitting
        if (mSelectedData.size() < feedbackList.size()) {
            // Only the counts are compared, so 4 answers for 5 questions shows this message, while
            // 5 answers for 5 questions submits.
            Toast.makeText(getContext(), "Please answer all question", Toast.LENGTH_SHORT).show();
        } else {
            UIHelper.addUserLog(uId, "feedback_screen", "User submitted feedback successfully");
            // The record is stored before the activity is told, so the store call runs even if the
            // activity is no longer attached.
            DbHelper.getInstance().addFeedbackAnswer(feedbackAns);
            // The cast assumes the host is a FeedbackActivity.
            if (getActivity() != null && isAdded()) {
                ((FeedbackActivity) getActivity()).onCompleteFeedback();
            }
        }
    }
}
