/*
 * Shows a list of image Uris in a RecyclerView, one ImageView per Uri filled with setImageURI from
 * the item_document layout.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnodor.app_lite.R;

import java.util.List;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.ViewHolder> {
    private Context mContext;
    private List<Uri> imageUri;

    public DocumentsAdapter(Context mContext, List<Uri> imageUri) {
        this.mContext = mContext;
        this.imageUri = imageUri;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivDocument;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDocument = itemView.findViewById(R.id.iv_documents);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = imageUri.get(position);
        // setImageURI reads and decodes the image on the calling thread, which is the UI thread
        // during binding.
        holder.ivDocument.setImageURI(uri);
        holder.ivDocument.setOnClickListener(view -> {
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return imageUri != null ? imageUri.size() : 0;
    }
}
