/*
 * Lists batches in a RecyclerView, one card per BatchDetailResponse showing assessor name, batch
 * id, batch name and assessment date. Tapping a card logs the event and shows an InstructionDialog
 * in assessor mode. When the dialog's click listener fires, it dismisses the dialog and opens
 * ImportDetailsActivity with that batch as the "batch" extra. The adapter keeps the caller's list
 * object itself, so clearAllBatch also empties the list the caller holds.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.activity.ImportDetailsActivity;
import com.pelnodor.app_lite.fragment.InstructionDialog;
import com.pelnodor.app_lite.model.BatchDetailResponse;
import com.pelnodor.app_lite.util.PreferenceUtils;
import com.pelnodor.app_lite.util.UIHelper;

import java.util.List;

public class BatchListAdapter extends RecyclerView.Adapter<BatchListAdapter.ViewHolder> {
    private Context mContext;
    private List<BatchDetailResponse> batchList;

    public BatchListAdapter(Context mContext, List<BatchDetailResponse> batchList) {
        this.mContext = mContext;
        this.batchList = batchList;
    }

    /**
     * Empties the list and redraws every row; does nothing when the list is null.
     */
    public void clearAllBatch() {
        if (batchList != null) {
            batchList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_batch_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BatchDetailResponse batchDetails = batchList.get(position);
        holder.tvAssessorName.setText(batchDetails.getAssessorName());
        holder.tvBatchId.setText(batchDetails.getBatchId());
        holder.tvBatchName.setText(batchDetails.getBatchName());
        holder.tvAssessmentDate.setText(batchDetails.getAssessmentDate());
        // The lambda captures this row's batch, so a tap opens the batch that was bound to the
        // card at that time.
        holder.cvBatch.setOnClickListener(view -> showInstruction(true,batchDetails));
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return batchList != null ? batchList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAssessorName;
        private TextView tvBatchId;
        private TextView tvBatchName;
        private TextView tvAssessmentDate;
        private CardView cvBatch;

        ViewHolder(View itemView) {
            super(itemView);
            tvAssessorName = itemView.findViewById(R.id.tv_assessor_name);
            tvBatchId = itemView.findViewById(R.id.tv_batch_id);
            tvBatchName = itemView.findViewById(R.id.tv_batch_name);
            tvAssessmentDate = itemView.findViewById(R.id.tv_assessment_date);
            cvBatch = itemView.findViewById(R.id.cv_batch);

        }
    }
    /**
     * Cards always call this with isAssessor true. Passing the batch through putExtra requires
     * BatchDetailResponse to be Serializable or Parcelable.
     */
    private void showInstruction(boolean isAssessor,BatchDetailResponse batchDetails) {
        UIHelper.addUserLog(PreferenceUtils.getString("uid"),"instruction_screen","Show instruction screen");
        InstructionDialog instructionDialog = new InstructionDialog(mContext,isAssessor);
        instructionDialog.setClickListener(view -> {
            instructionDialog.dismiss();
            mContext.startActivity(new Intent(mContext, ImportDetailsActivity.class).putExtra("batch",batchDetails));
        });
        instructionDialog.show();
    }
}
