/*
 * Confirmation dialog built from the message and button labels that newInstance puts into the
 * fragment arguments, so they survive the fragment being recreated. onCreateDialog falls back to
 * the platform OK and Cancel labels when a label is null. The negative button reports to the
 * listener and then closes as usual. The positive button gets its handler only once the dialog is
 * shown, and that handler closes the dialog only when there is no listener or the listener returns
 * true.
 */
package com.pelnodor.app_lite.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Confirm dialog with a message and two buttons. The dialog stays open after the positive button
 * unless the listener returns true.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    /**
     * Not kept in the arguments, so after the fragment is recreated it is null until set again;
     * until then the positive button simply dismisses.
     */
    private OnClickListener mListener;

    public static AlertDialogFragment newInstance(String message, String positiveText, String negativeText) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        args.putString(KEY_POSITIVE, positiveText);
        args.putString(KEY_NEGATIVE, negativeText);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String positive = args.getString(KEY_POSITIVE);
        String negative = args.getString(KEY_NEGATIVE);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(args.getString(KEY_MESSAGE))
                .setPositiveButton(positive != null ? positive : getString(android.R.string.ok), null)
                .setNegativeButton(negative != null ? negative : getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (mListener != null) {
                            mListener.onNegativeButtonClick();
                        }
                    }
                })
                .create();
        // getButton gives null before the dialog is shown, so the positive handler can only be
        // attached in onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    // A null listener closes the dialog at once; a listener returning false keeps
                    // it open.
                    if (mListener == null || mListener.onPositiveButtonClick()) {
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }

    public interface OnClickListener {
        boolean onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}
