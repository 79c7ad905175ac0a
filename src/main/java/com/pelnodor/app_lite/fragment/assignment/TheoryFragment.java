/*
 * Shows one multiple-choice theory question: an optional question image and a grid of options from
 * TheoryAdapter, with the option labels in the chosen language. The question and language come in
 * through getInstance arguments. onViewCreated fetches any earlier answer from TheoryActivity and
 * builds the page. Choosing an option marks the question completed and reports its 1-based index
 * and the seconds since onCreate to the hosting AttemptListener. loadPageData can be called again
 * with another language id to rebuild the title and options.
 */
package com.pelnodor.app_lite.fragment.assignment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.BaseExamActivity;
import com.pelnodor.app_lite.activity.TheoryActivity;
import com.pelnodor.app_lite.fragment.AdapterSpaceDecoration;
import com.pelnodor.app_lite.fragment.BaseExamFragment;
import com.pelnodor.app_lite.model.AssignmentQuestionResponse;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.model.TheoryAnswer;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.QuestionStatus;
import com.pelnodor.app_lite.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TheoryFragment extends BaseExamFragment implements TheoryAdapter.SelectionListener {
    private static final String KEY_QUESTION_DETAIL = "question_detail";

    private boolean isLandscape;

    private TheoryAdapter adapter;
    private AssignmentQuestionResponse mQuestion;
    private AttemptListener mAttemptListener;
    private String mLanguageId;
    private TheoryAnswer selectedData;
    /**
     * Seconds since the epoch, set in onCreate when arguments are present; onOptionSelected
     * measures the time spent from it.
     */
    private long startTime = 0;

    public TheoryFragment() {
        //Required empty public constructor
    }

    public static TheoryFragment getInstance(QuestionResponse question, String languageId) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_QUESTION_DETAIL, question);
        args.putString("language_id", languageId);

        TheoryFragment assignmentFragment = new TheoryFragment();
        assignmentFragment.setArguments(args);
        return assignmentFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements AttemptListener receives answers.
        if (getActivity() instanceof AttemptListener) {
            mAttemptListener = (AttemptListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            startTime = System.currentTimeMillis() / 1000;
            mQuestion = getArguments().getParcelable(KEY_QUESTION_DETAIL);
            mLanguageId = getArguments().getString("language_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment, container, false);
        // Without a question only the empty layout is returned.
        if (mQuestion == null) {
            return view;
        }

        ImageView ivQuestionImage = view.findViewById(R.id.iv_question_image);
        String queImageUrl = mQuestion.getImageUrl();


        if (TextUtils.isEmpty(queImageUrl))
            ivQuestionImage.setVisibility(View.GONE);
        else {
            ivQuestionImage.setVisibility(View.VISIBLE);
            ImageCaching.loadImage(ivQuestionImage, queImageUrl, getContext());
            setImagePreview(ivQuestionImage, queImageUrl);
        }

        RecyclerView rvOptionList = view.findViewById(R.id.rv_option_list);
        // The grid shows four columns when the activity requests landscape and two otherwise; it
        // uses the requested orientation, not the current one.
        isLandscape = getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), isLandscape ? 4 : 2);
        rvOptionList.setLayoutManager(gridLayoutManager);
        rvOptionList.setNestedScrollingEnabled(false);

        float spacing = view.getContext().getResources().getDimension(R.dimen.space_13dp);
        rvOptionList.addItemDecoration(new AdapterSpaceDecoration((int) spacing));

        adapter = new TheoryAdapter(rvOptionList, this, getActivity());
        rvOptionList.setAdapter(adapter);
        return view;
    }

    /**
     * A long press opens the full preview of the question image. Returning false leaves the long
     * click unconsumed.
     */
    private void setImagePreview(ImageView ivImage, final String imageUrl) {
        ivImage.setLongClickable(true);
        ivImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();
                ScreenUtils.showImagePreview(imageUrl, fm);
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looks up any earlier answer by the question's common id, so getOptionDataList can mark
        // it as selected.
        selectedData = ((TheoryActivity) getActivity()).getAnsweredTheory(mQuestion.getqCommonId());
        loadPageData(mLanguageId);
    }

    @Override
    public void loadPageData(String langId) {
        // Does nothing before the view exists or after the fragment is detached.
        if (getView() == null || !isAdded())
            return;

        TextView tvQuestionName = getView().findViewById(R.id.question_name);
        // The title is the activity's question number, then " : ", then the question name in the
        // given language.
        tvQuestionName.setText(((BaseExamActivity) getActivity()).getQuestionNumber() + " : " + mQuestion.getQuestionName(langId));
        adapter.setData(getOptionDataList(langId));
    }

    private List<OptionData> getOptionDataList(String langId) {
        // The stored response is a 1-based digit string: "3" selects option_c. An empty or
        // non-digit response, or no answer at all, selects nothing.
        int selectedOption = selectedData != null && !TextUtils.isEmpty(selectedData.getQuesResponse())
                && TextUtils.isDigitsOnly(selectedData.getQuesResponse())
                ? Integer.parseInt(selectedData.getQuesResponse()) - 1
                : -1;
        List<OptionData> optionList = new ArrayList<>();
        Map<String, String> optionMap = mQuestion.getOptionList(langId);
        Map<String, String> imageList = mQuestion.getOptionImages();
        // The stored answer is matched by option key, so skipped options do not shift it. Each
        // image is looked up under the option key plus "_image", e.g. "option_a" looks up
        // "option_a_image".
        for (String key : optionMap.keySet()) {
            String label = optionMap.get(key);
            // A null image map gives an empty URL, and a missing key gives null; isEmpty treats
            // both as no image.
            String imgUrl = imageList != null
                    ? imageList.get(key + "_image")
                    : "";
            if (TextUtils.isEmpty(label) && TextUtils.isEmpty(imgUrl)) {
                continue;
            }

            OptionData option = new OptionData(label, imgUrl);
            option.setOptionKey(key);
            // For example, a response "3" gives selectedOption 2, and key "option_c" gives 3 - 1 =
            // 2, so it is selected. A key not named in getOptionIndex compares as "option_a".
            option.setSelected(Integer.parseInt(getOptionIndex(key)) - 1 == selectedOption);
            optionList.add(option);
        }
        return optionList;
    }

    @Override
    public void onOptionSelected(OptionData data, int position) {
        mQuestion.setStatus(QuestionStatus.COMPLETED);
        // Whole seconds since onCreate, raised to at least 1. A selection in the same second as
        // creation reports "1".
        int timeSpent = (int) ((System.currentTimeMillis() / 1000) - startTime);
        timeSpent = timeSpent == 0 ? 1 : timeSpent;
        String timeTaken = String.valueOf(timeSpent);

        // The option key is preferred. The adapter's 1-based position is only used when the key is
        // empty.
        String optionIndex = TextUtils.isEmpty(data.getOptionKey())
                ? String.valueOf(position)
                : getOptionIndex(data.getOptionKey());
        // The answer is always sent as not blank ("No").
        mAttemptListener.onAttemptQuestion(mQuestion.getqCommonId(), "No", optionIndex, timeTaken);
    }

    /**
     * Maps "option_a" to "option_d", compared without regard to case, to "1" through "4". Any
     * other key also gives "1".
     */
    private String getOptionIndex(String optionKey) {
        if (optionKey.equalsIgnoreCase("option_a")) {
            return "1";
        } else if (optionKey.equalsIgnoreCase("option_b")) {
            return "2";
        } else if (optionKey.equalsIgnoreCase("option_c")) {
            return "3";
        } else if (optionKey.equalsIgnoreCase("option_d")) {
            return "4";
        } else {
            return "1";
        }
    }

    public interface AttemptListener {
        void onAttemptQuestion(String qId, String isBlank, String answer, String timeTaken);
    }
}
