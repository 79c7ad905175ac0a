/*
 * Feeds LanguageResponse items to a spinner, showing each language name in the spinner_item
 * layout. Both the closed spinner view and its drop-down rows go through getCustomView, so they
 * look the same.
 */
package com.pelnodor.app_lite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.model.LanguageResponse;

import java.util.ArrayList;

public class LanguageSpAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LanguageResponse> list;

    public LanguageSpAdapter(Context context, ArrayList<LanguageResponse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return list.size();
    }

    @Nullable
    @Override
    public LanguageResponse getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids stay stable only while the list order does
        // not change.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getCustomView(i, view, viewGroup);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused, and a new row is inflated only when none is given; the text
        // is reset on every call so reused rows never show stale names.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.tv_language_name);
        tv.setText(list.get(position).getLanguageName());
        return convertView;
    }
}
