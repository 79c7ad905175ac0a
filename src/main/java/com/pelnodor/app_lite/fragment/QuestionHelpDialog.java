/*
 * Shows a cancelable, dimmed dialog with no title that previews one image, whose URL the caller
 * puts in the fragment arguments under KEY_IMAGE_URL. onCreateView inflates the layout and passes
 * it to findViews, which loads the image through ImageCaching.
 */
package com.pelnodor.app_lite.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelnodor.app_lite.R;
import com.pelnodor.app_lite.util.ImageCaching;

public class QuestionHelpDialog extends DialogFragment {

    /**
     * Argument key that must hold the image URL before the dialog is shown.
     */
    public static final String KEY_IMAGE_URL = "image_url";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not resolved against a
        // container; the lint warning for this is suppressed above.
        View view = inflater.inflate(R.layout.question_help_dialog, null);
        findViews(view);
        setCancelable(true);
        final Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return view;
    }

    /**
     * Returns early when there are no arguments or the URL is empty, leaving the preview view as
     * inflated.
     */
    private void findViews(View view) {
        Bundle arguments = getArguments();
        if (arguments == null)
            return;

        String imageUrl = arguments.getString(KEY_IMAGE_URL);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageView ivPreview = view.findViewById(R.id.image_preview);
        ImageCaching.loadImage(ivPreview, imageUrl, getContext());
    }
}
