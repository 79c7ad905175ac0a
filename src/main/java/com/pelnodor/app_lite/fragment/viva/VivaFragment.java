/*
 * Shows one viva question with an optional image and its expected answers, and reports choices and
 * time spent to the host activity. The arguments carry the question and a language id.
 * onCreateView draws the image and the title, and onViewCreated builds a VivaAdapter over the
 * expected answers using a selection map supplied by VivaActivity. Each choice reaches
 * onOptionSelected, which marks the question COMPLETED once every expected answer has a choice,
 * then passes the choice on. onStart and onStop time each visible span in whole seconds, and
 * loadPageData redraws the texts in another language.
 */
package com.pelnodor.app_lite.fragment.viva;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.BaseExamActivity;
import com.pelnodor.app_lite.activity.VivaActivity;
import com.pelnodor.app_lite.fragment.BaseExamFragment;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.VivaQuestionResponse;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.QuestionStatus;
import com.pelnodor.app_lite.util.ScreenUtils;

import java.util.List;
import java.util.Map;

public class VivaFragment extends BaseExamFragment implements VivaAdapter.SelectionListener {

    /**
     * Argument key shared by getInstance and onCreate.
     */
    private static final String KEY_QUESTION_DETAIL = "question_detail";
    private AssignmentQuestionResponse mQuestion;
    private VivaAdapter mAdapter;
    private String mLanguageId;
    private VivaAttemptListener mListener;
    private long mStartTime;


    /**
     * The stored parcelable is read back as an AssignmentQuestionResponse in onCreate, so the
     * object passed must be of that type.
     */
    public static VivaFragment getInstance(QuestionResponse questionResponse, String languageId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUESTION_DETAIL, questionResponse);
        args.putString("language_id", languageId);
        VivaFragment fragment = new VivaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public interface VivaAttemptListener {
        void onAttemptViva(String answer, String questionId);

        void onQuestionFinish(String questionId, String time);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements VivaAttemptListener; otherwise choices
        // and time are not reported.
        if (getActivity() instanceof VivaAttemptListener) {
            this.mListener = (VivaAttemptListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mQuestion = getArguments().getParcelable(KEY_QUESTION_DETAIL);
            mLanguageId = getArguments().getString("language_id");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Whole seconds, reset at every start, so each onStop reports only the latest visible
        // span.
        mStartTime = System.currentTimeMillis() / 1000;
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mListener != null) {
            // Seconds spent on this question while visible
            long currentTime = System.currentTimeMillis() / 1000;
            // For example, a start at 1000 s and a stop at 1045 s reports "45".
            String timeSpent = String.valueOf(currentTime - mStartTime);
            mListener.onQuestionFinish(mQuestion.getqCommonId(), timeSpent);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_viva, container, false);
        // Without a question only the bare layout is returned, with no image or title.
        if (mQuestion == null) {
            return rootView;
        }
        ImageView ivImage = rootView.findViewById(R.id.iv_question_image);
        String imageUrl = mQuestion.getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            ImageCaching.loadImage(ivImage, imageUrl, getContext());
            // A long press on the image opens a full preview.
            setImagePreview(ivImage, imageUrl);
        }
        TextView tvQuestionName = rootView.findViewById(R.id.question_name);
        // The title is prefixed with the number supplied by the host, which must be a
        // BaseExamActivity.
        String textValue = ((BaseExamActivity) getActivity()).getQuestionNumber()
                + " : " + mQuestion.getQuestionName(mLanguageId);
        tvQuestionName.setText(textValue);
        return rootView;
    }

    private void setImagePreview(ImageView ivImage, final String imageUrl) {
        ivImage.setLongClickable(true);
        ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                ScreenUtils.showImagePreview(imageUrl, manager);
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<VivaQuestionResponse> answerList = mQuestion.getExpectedAnswers();
        RecyclerView rvExpectedAnswer = view.findViewById(R.id.rv_expected_answer);
        // Sized to the answer count so rows scrolled off screen are reused from the cache without
        // a fresh bind.
        rvExpectedAnswer.setItemViewCacheSize(answerList.size());
        rvExpectedAnswer.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal list in landscape, vertical otherwise
        layoutManager.setOrientation(getActivity().getRequestedOrientation() ==
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
        // Only the exact landscape request gives the horizontal list; sensor or reverse landscape
        // do not.
        rvExpectedAnswer.setLayoutManager(layoutManager);
        // The adapter writes choices straight into this map, so choices already in it for these
        // answers show as selected.
        Map<String, String> selectedData = ((VivaActivity) getActivity()).getSelectedData(answerList);
        mAdapter = new VivaAdapter(rvExpectedAnswer, mLanguageId, this, selectedData);
        mAdapter.setData(answerList);
        rvExpectedAnswer.setAdapter(mAdapter);
    }

    @Override
    public void loadPageData(String languageId) {
        // With no view nothing is redrawn, and mLanguageId keeps its old value as well.
        if (getView() == null) {
            return;
        }
        TextView tvQuestionName = getView().findViewById(R.id.question_name);
        String textValue = ((BaseExamActivity) getActivity()).getQuestionNumber()
                + " : " + mQuestion.getQuestionName(languageId);
        tvQuestionName.setText(textValue);
        // The adapter rebinds its rows so the option texts switch language too.
        mAdapter.setLanguageId(languageId);
        this.mLanguageId = languageId;
    }


    @Override
    public void onOptionSelected(String questionId, String value) {
        // The adapter has already stored the choice, so the last missing answer sets the status
        // here; nothing in this class sets it back.
        if (mAdapter.isComplete()) {
            mQuestion.setStatus(QuestionStatus.COMPLETED);
        }
        if (mListener != null) {
            // The arguments go in the order answer, then expected-answer id.
            mListener.onAttemptViva(value, questionId);
        }
    }
}
