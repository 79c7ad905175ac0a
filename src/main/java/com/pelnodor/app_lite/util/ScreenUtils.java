/*
 * Shows an image in a QuestionHelpDialog: the URL goes into the dialog's arguments under its
 * KEY_IMAGE_URL, and the dialog is shown with its simple class name as the tag.
 */
package com.pelnodor.app_lite.util;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.pelnodor.app_lite.fragment.QuestionHelpDialog;

public class ScreenUtils {

    public static void showImagePreview(String imageUrl, FragmentManager fm) {
        QuestionHelpDialog dialog = new QuestionHelpDialog();
        Bundle args = new Bundle();
        args.putString(QuestionHelpDialog.KEY_IMAGE_URL, imageUrl);
        dialog.setArguments(args);
        dialog.show(fm, QuestionHelpDialog.class.getSimpleName());
    }
}
