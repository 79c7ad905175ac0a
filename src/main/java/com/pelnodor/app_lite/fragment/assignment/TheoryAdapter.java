/*
 * Backs a single-choice list of answer options, each showing an optional image icon, an optional
 * label and a selection background. Item clicks come back to the adapter itself, which marks only
 * the clicked option as selected, tells the SelectionListener the option and its 1-based position,
 * and redraws. The view holder forwards icon taps to the item and opens a full image preview on a
 * long press of the icon.
 */
package com.pelnodor.app_lite.fragment.assignment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.util.ImageCaching;
import com.pelnodor.app_lite.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TheoryAdapter extends RecyclerView.Adapter<TheoryAdapter.SelectorViewHolder> implements View.OnClickListener {

    private final List<OptionData> mOptions;
    /**
     * Used to turn a clicked item view back into its adapter position.
     */
    private RecyclerView recyclerView;
    private SelectionListener mListener;
    /**
     * Supplies the fragment manager for the image preview. When it is null, long presses show
     * nothing.
     */
    private FragmentActivity mActivity;

    public TheoryAdapter(RecyclerView rvOption, SelectionListener listener, FragmentActivity activity) {
        mOptions = new ArrayList<>();
        recyclerView = rvOption;
        mListener = listener;
        mActivity = activity;
    }

    /**
     * A null or empty list is ignored, so the options shown before stay in place.
     */
    public void setData(List<OptionData> question) {
        if (question == null || question.isEmpty())
            return;
        mOptions.clear();
        mOptions.addAll(question);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selector, parent, false);
        // Every item view shares this adapter as its click listener; onClick finds which item was
        // tapped.
        layoutView.setOnClickListener(this);
        return new SelectorViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectorViewHolder holder, int position) {
        if (position < 0 || position >= mOptions.size())
            return;

        holder.onBindData(mOptions.get(position));
    }

    @Override
    public int getItemCount() {
        return mOptions.size();
    }

    @Override
    public void onClick(View v) {
        // A view no longer bound to the list gives a position outside the range and is ignored.
        int childPosition = recyclerView.getChildAdapterPosition(v);
        boolean canContinue = childPosition >= 0 && childPosition < mOptions.size();
        if (!canContinue) {
            return;
        }

        // Clears every other option so that exactly one is selected. For example, tapping the
        // third item marks index 2 and reports position 3 to the listener.
        for (int i = 0; i < mOptions.size(); i++) {
            mOptions.get(i).setSelected(i == childPosition);
        }
        if (mListener != null) {
            mListener.onOptionSelected(mOptions.get(childPosition), childPosition + 1);
        }
        notifyDataSetChanged();
    }


    public class SelectorViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivTick;
        private TextView tvQuestionHelpText;
        private ImageView ivQuestionIcon;

        public SelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            ivTick = itemView.findViewById(R.id.tick);
            ivQuestionIcon = itemView.findViewById(R.id.ivQuestionIcon);
            tvQuestionHelpText = itemView.findViewById(R.id.questionHelpText);

            // Tapping the icon counts as tapping the whole option, so it selects it too.
            ivQuestionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemView.performClick();
                }
            });
            ivQuestionIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag holds the image URL set in onBindData. The long click is consumed,
                    // so releasing it does not also select the option.
                    String imageUrl = (String) v.getTag();
                    if (mActivity != null && !TextUtils.isEmpty(imageUrl)) {
                        ScreenUtils.showImagePreview(imageUrl, mActivity.getSupportFragmentManager());
                    }
                    return true;
                }
            });
        }

        public ImageView getIvTick() {
            return ivTick;
        }

        public TextView getTvQuestionHelpText() {
            return tvQuestionHelpText;
        }

        public ImageView getIvQuestionIcon() {
            return ivQuestionIcon;
        }

        public void onBindData(OptionData option) {
            if (option == null)
                return;

            // Holders are recycled, so the icon's visibility is set in both branches. The tag is
            // only set when there is a URL, which is what the long-press preview reads.
            if (TextUtils.isEmpty(option.getImageUrl())) {
                getIvQuestionIcon().setVisibility(View.GONE);
            } else {
                getIvQuestionIcon().setVisibility(View.VISIBLE);
                getIvQuestionIcon().setTag(option.getImageUrl());
                ImageCaching.loadImage(getIvQuestionIcon(), option.getImageUrl(), getIvQuestionIcon().getContext());
            }

            // The background shows the selection state, and the label is hidden when empty.
            itemView.findViewById(R.id.selection_view).setBackgroundResource(option.isSelected() ? R.drawable.selection_enable : R.drawable.selection_disable);
            getTvQuestionHelpText().setVisibility(!TextUtils.isEmpty(option.getLabel()) ? View.VISIBLE : View.GONE);
            getTvQuestionHelpText().setText(option.getLabel());
        }
    }

    public interface SelectionListener {
        void onOptionSelected(OptionData data, int position);
    }
}
