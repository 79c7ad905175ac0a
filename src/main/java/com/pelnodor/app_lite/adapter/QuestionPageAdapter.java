/*
 * Shows one numbered card per question for jumping between questions. A card takes the CURRENT
 * colour when its position equals the stored index, and otherwise the colour held as the
 * question's status. A tap on the number reports the row position to the BottomClickListener.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.callback.BottomClickListener;
import com.pelnodor.app_lite.model.QuestionResponse;
import com.pelnodor.app_lite.util.QuestionStatus;

import java.util.List;

public class QuestionPageAdapter extends RecyclerView.Adapter<QuestionPageAdapter.ViewHolder> {
    private Context mContext;
    private List<QuestionResponse> mQuestionList;
    private BottomClickListener bottomClickListener;
    /**
     * Defaults to 0, so the first question is highlighted until setCurrent is called.
     */
    private int current;

    public QuestionPageAdapter(Context mContext, List<QuestionResponse> mQuestionList) {
        this.mContext = mContext;
        this.mQuestionList = mQuestionList;
    }

    /**
     * Only stores the index; the highlight moves when the affected rows are bound again, for
     * example after the caller notifies the adapter.
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_jump_page, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        QuestionResponse questionResponse = mQuestionList.get(position);
        // Labels are one-based, so position 0 shows "1".
        holder.tvQuestionNo.setText(String.valueOf(position + 1));

        /*Highlight the current question, otherwise colour by question status*/
        if(position==current)
            holder.cvQuestion.setCardBackgroundColor(QuestionStatus.CURRENT);
        else
            holder.cvQuestion.setCardBackgroundColor(questionResponse.getStatus());

        // The listener must be set through setBottomClickListener before a tap, or this throws a
        // NullPointerException. The reported position is the one at bind time.
        holder.tvQuestionNo.setOnClickListener(v -> bottomClickListener.onBottomItemClick(position));
    }

    @Override
    public int getItemCount() {
        // The question list must not be null, unlike the other adapters, which return zero for a
        // null list.
        return mQuestionList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cvQuestion;
        private TextView tvQuestionNo;

        public ViewHolder(View view) {
            super(view);
            // The root of row_jump_page must be a CardView, or this cast throws
            // ClassCastException.
            cvQuestion = (CardView) view;
            tvQuestionNo = view.findViewById(R.id.tv_question);
        }
    }

    public void setBottomClickListener(BottomClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }
}
