/*
 * Supplies a list of exactly four rows inflated from row_viva_ans, whatever data exists. Binding
 * sets nothing, so each row shows the layout as inflated.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;

public class VivaAnsAdapter extends RecyclerView.Adapter<VivaAnsAdapter.ViewHolder> {

    private Context mContext;

    public VivaAnsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public VivaAnsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_viva_ans, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VivaAnsAdapter.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The fixed count means four rows always appear.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
