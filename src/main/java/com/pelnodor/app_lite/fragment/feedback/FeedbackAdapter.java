/*
 * Shows feedback questions as either a free-text input row or a four-option choice row, and
 * gathers every answer in one map keyed "quest" plus the 1-based row number. Option rows tag each
 * visible option view with its question key and option value "1" to "4". A click reads those tags,
 * stores the pair and redraws the rows so the selected background moves. Input rows pass the same
 * style of key to a FeedbackEditText and register the adapter as its listener, so typed answers
 * reach the same map through onInputTextAdded. The host reads the map through getSelectedData.
 */
package com.pelnodor.app_lite.fragment.feedback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.custom.FeedbackEditText;
import com.pelnodor.app_lite.model.FeedbackResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> implements View.OnClickListener, FeedbackEditText.InputTextAddedListener {


    private static final String TYPE_TEXT_AREA = "textarea";

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_RADIO = 1;
    private static final int TYPE_INPUT = 2;

    private final List<FeedbackResponse> mFeedbacks = new ArrayList<>();
    /**
     * One entry per question, keyed like "quest2". The value is an option value "1" to "4" or
     * typed text, and a later answer for the same key replaces the earlier one.
     */
    private final HashMap<String, String> mSelectedData = new HashMap<>();
    private RecyclerView recyclerView;

    public FeedbackAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * A null or empty list is ignored and the current rows stay. Otherwise every row is replaced
     * and redrawn.
     */
    public void setData(List<FeedbackResponse> mList) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        mFeedbacks.clear();
        mFeedbacks.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        boolean isInput = viewType == TYPE_INPUT;
        int layoutId = isInput ? R.layout.layout_feedback_input : R.layout.layout_feedback_radio;
        View mView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The root view carries no tags, so a click on it stops at the empty-key check in onClick.
        mView.setOnClickListener(this);
        // Input rows are bound by InputViewHolder and option rows by SelectorViewHolder. Each
        // holder looks up the view ids of its own layout, so the holder type must match the layout
        // inflated above.
        return isInput ? new InputViewHolder(mView) : new SelectorViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        // Positions outside the list are skipped and the holder keeps whatever it showed before.
        if (position >= 0 && position < mFeedbacks.size()) {
            FeedbackResponse feedbackResponse = mFeedbacks.get(position);
            holder.onBindData(feedbackResponse, position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        String type = mFeedbacks.get(position).getQuestionUiType();
        // "textarea" in any letter case gets the input layout, and every other type gets the
        // option layout. The UI type must not be null here.
        return type.equalsIgnoreCase(TYPE_TEXT_AREA) ? TYPE_INPUT : TYPE_RADIO;
    }


    @Override
    public int getItemCount() {
        return mFeedbacks.size();
    }

    /**
     * Returns the live map rather than a copy, so answers given after this call still show up in
     * it.
     */
    public HashMap<String, String> getSelectedData() {
        return mSelectedData;
    }

    @Override
    public void onClick(@NonNull View v) {
        // Tags come from setOption, for example key "quest3" with option "2".
        String questionKey = (String) v.getTag(R.string.key_question);
        if (TextUtils.isEmpty(questionKey)) {
            return;
        }
        String optionValue = (String) v.getTag(R.string.key_option);
        mSelectedData.put(questionKey, optionValue);
        // Rebinds all rows so setOption paints the new choice as selected and the previous choice
        // of that question as unselected.
        notifyDataSetChanged();
    }

    @Override
    public void onInputTextAdded(String key, String textValue) {
        // Stores the text under the key set by InputViewHolder, in the same map as option answers.
        mSelectedData.put(key, textValue);
    }


    /**
     * Shared base so onBindViewHolder can bind either row type through one abstract call.
     */
    public abstract class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public FeedbackViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void onBindData(FeedbackResponse responseData, int position);

    }

    public class SelectorViewHolder extends FeedbackViewHolder {


        public SelectorViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(FeedbackResponse responseData, int position) {
            TextView tvQuestionName = itemView.findViewById(R.id.feedback_question);
            // For example, position 0 shows "Question 1 : ..." and uses key "quest1".
            int questionNo = position + 1;
            String textValue = "Question " + questionNo + " : " + responseData.getQuestionName();
            tvQuestionName.setText(textValue);
            setOption(itemView.findViewById(R.id.option_first),
                    responseData.getOptionA(), questionNo, "1");
            setOption(itemView.findViewById(R.id.option_second),
                    responseData.getOptionB(), questionNo, "2");
            setOption(itemView.findViewById(R.id.option_third),
                    responseData.getOptionC(), questionNo, "3");
            setOption(itemView.findViewById(R.id.option_fourth),
                    responseData.getOptionD(), questionNo, "4");
        }

        /**
         * Hides the option when its text is null or empty, so a question may show fewer than four
         * choices. questionNo builds the key.
         */
        private void setOption(View view, String optionText, int questionNo, String value) {
            if (TextUtils.isEmpty(optionText)) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            // The key is derived from list position, not from any question id, so an answer stays
            // tied to the row where it was given.
            String key = "quest" + questionNo;
            view.setTag(R.string.key_question, key);
            view.setTag(R.string.key_option, value);
            view.setOnClickListener(FeedbackAdapter.this);
            TextView textView = view.findViewById(R.id.tv_option);
            textView.setText(optionText);
            String selectedValue = mSelectedData.get(key);
            // For example, with "quest1" mapped to "3", only the third option of question 1 gets
            // selection_enable.
            boolean isSelected = !TextUtils.isEmpty(selectedValue) && selectedValue.equalsIgnoreCase(value);
            View selectionView = view.findViewById(R.id.selection_view);
            int bgId = isSelected ? R.drawable.selection_enable : R.drawable.selection_disable;
            selectionView.setBackgroundResource(bgId);
        }

    }

    public class InputViewHolder extends FeedbackViewHolder {

        private TextView tvQuestionName;
        private FeedbackEditText editText;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(FeedbackResponse responseData, int position) {
            // Views are looked up again on every bind, so the getters return the views of the most
            // recently bound row.
            tvQuestionName = itemView.findViewById(R.id.feedback_question);
            int questionNo = position + 1;
            String quesName = "Question " + questionNo + " : " + responseData.getQuestionName();
            tvQuestionName.setText(quesName);
            editText = itemView.findViewById(R.id.feedback_edittext);
            String key = "quest" + questionNo;
            // The key tells the edit text which map entry its text belongs to when it reports back
            // through onInputTextAdded.
            editText.setKey(key);
            editText.setListener(FeedbackAdapter.this);
        }

        public TextView getTvQuestionName() {
            return tvQuestionName;
        }

        public EditText getEditText() {
            return editText;
        }
    }
}
