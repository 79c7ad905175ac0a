package com.pelnodor.app_lite.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker that writes the chosen date into an EditText as month/day/year. setTextView must be
 * called before the picker is shown.
 */
public class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String KEY_TEXT_VIEW_ID = "text_view_id";
    EditText textView;

    public void setTextView(EditText textView) {

        this.textView = textView;
        Bundle args = new Bundle();
        args.putInt(KEY_TEXT_VIEW_ID, textView.getId());
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    //It is a method which get the days and month and years from the date picker dialogue
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The picker month is zero-based; adding 1 gives 1 for January and 12 for December.
        populateSetDate(year, month + 1, dayOfMonth);
    }

    public void populateSetDate(int year, int month, int day) {
        if (textView == null) {
            // Recreated by the system: the field is found again in the new activity.
            textView = getActivity().findViewById(getArguments().getInt(KEY_TEXT_VIEW_ID));
        }
        // No zero padding: month 3, day 7 gives "3/7/" followed by the year.
        textView.setText(month + "/" + day + "/" + year);
    }


}
