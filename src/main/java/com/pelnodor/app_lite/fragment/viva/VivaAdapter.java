/*
 * Lists the expected answers of one viva question, each with up to four options in the current
 * language, and records one choice per expected-answer id. Choices go into a map handed in by the
 * caller, so the caller and the adapter share that state. A click stores the option value "1" to
 * "4" under the id, tells the SelectionListener and redraws the rows. isComplete compares the
 * number of stored choices with the number of rows. setLanguageId redraws the texts in another
 * language and keeps the choices.
 */
package com.pelnodor.app_lite.fragment.viva;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.model.VivaQuestionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivaAdapter extends RecyclerView.Adapter<VivaAdapter.SelectorViewHolder> implements View.OnClickListener {

    /**
     * Keys looked up in the map returned by getOptionList; a missing or empty entry hides that
     * option.
     */
    public static final String KEY_OPTION_A = "option_a";
    public static final String KEY_OPTION_B = "option_b";
    public static final String KEY_OPTION_C = "option_c";
    public static final String KEY_OPTION_D = "option_d";

    private final List<VivaQuestionResponse> mVivaList = new ArrayList<>();
    /**
     * The constructor replaces this with the caller's map, so every choice written here lands in
     * the caller's map.
     */
    private Map<String, String> mSelectedData = new HashMap<>();
    private RecyclerView recyclerView;
    private SelectionListener mListener;
    private String mLanguageId;


    /**
     * selectionData must not be null; choices already in it show as selected on the first bind.
     */
    public VivaAdapter(RecyclerView recyclerView, String languageId, SelectionListener listener,
                       Map<String, String> selectionData) {
        this.mListener = listener;
        this.recyclerView = recyclerView;
        this.mLanguageId = languageId;
        this.mSelectedData = selectionData;
    }

    /**
     * Called after the choice is stored, so isComplete already counts it.
     */
    public interface SelectionListener {
        void onOptionSelected(String questionId, String value);
    }

    public void setData(List<VivaQuestionResponse> mList) {
        if (mList == null || mList.isEmpty()) {
            return;
        }
        mVivaList.clear();
        mVivaList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Compares counts only, for example 3 rows and 3 stored ids gives true. With no rows and an
     * empty map both sizes are 0 and it also returns true.
     */
    public boolean isComplete() {
        return mSelectedData.size() == mVivaList.size();
    }

    /**
     * Rebinding reloads the question and option texts for the new id, and the choices survive
     * because they are keyed by question id.
     */
    public void setLanguageId(String languageId) {
        this.mLanguageId = languageId;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public SelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_viva_radio, parent, false);
        // The root view carries no tags, so a click on it stops at the empty-id check.
        mView.setOnClickListener(this);
        return new SelectorViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectorViewHolder holder, int position) {
        if (position >= 0 && position < mVivaList.size()) {
            VivaQuestionResponse vivaResponse = mVivaList.get(position);
            holder.onBindData(vivaResponse, position);
        }
    }

    @Override
    public int getItemCount() {
        return mVivaList.size();
    }

    public Map<String, String> getSelectedData() {
        return mSelectedData;
    }

    @Override
    public void onClick(@NonNull View v) {
        // The id is the expected-answer id set in setOption, and the option is "1" to "4".
        String questionId = (String) v.getTag(R.string.key_question);
        if (TextUtils.isEmpty(questionId)) {
            return;
        }
        String optionValue = (String) v.getTag(R.string.key_option);
        mSelectedData.put(questionId, optionValue);
        if (mListener != null) {
            mListener.onOptionSelected(questionId, optionValue);
        }
        // Rebinds all rows so the selected background moves to the new choice.
        notifyDataSetChanged();
    }



    public class SelectorViewHolder extends RecyclerView.ViewHolder {


        public SelectorViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void onBindData(VivaQuestionResponse questionData, int index) {
            TextView tvQuestionName = itemView.findViewById(R.id.feedback_question);
            // For example, index 1 shows "Answer 2 : ..." with the name in the current language.
            String textValue = "Answer " + (index + 1) + " : " + questionData.getQuestionName(mLanguageId);
            tvQuestionName.setText(textValue);
            String questionId = questionData.getExpectedQuestionId();
            // The option map is fetched per language, so option texts follow setLanguageId.
            Map<String, String> optionList = questionData.getOptionList(mLanguageId);
            setOption(itemView.findViewById(R.id.option_first),
                    optionList.get(KEY_OPTION_A), questionId, "1");
            setOption(itemView.findViewById(R.id.option_second),
                    optionList.get(KEY_OPTION_B), questionId, "2");
            setOption(itemView.findViewById(R.id.option_third),
                    optionList.get(KEY_OPTION_C), questionId, "3");
            setOption(itemView.findViewById(R.id.option_fourth),
                    optionList.get(KEY_OPTION_D), questionId, "4");
        }

        private void setOption(View view, String optionText, String questionId, String value) {
            if (TextUtils.isEmpty(optionText)) {
                view.setVisibility(View.GONE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            // Keyed by the expected-answer id rather than by position, so a choice stays with its
            // answer whatever the row order.
            view.setTag(R.string.key_question, questionId);
            view.setTag(R.string.key_option, value);
            view.setOnClickListener(VivaAdapter.this);
            TextView textView = view.findViewById(R.id.tv_option);
            textView.setText(optionText);
            String selectedValue = mSelectedData.get(questionId);
            // The comparison ignores case, and a missing or empty stored value leaves every option
            // unselected.
            boolean isSelected = !TextUtils.isEmpty(selectedValue) && selectedValue.equalsIgnoreCase(value);
            View selectionView = view.findViewById(R.id.selection_view);
            int bgId = isSelected ? R.drawable.selection_enable : R.drawable.selection_disable;
            selectionView.setBackgroundResource(bgId);
        }

    }

}
