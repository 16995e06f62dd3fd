/*
 * Shows a time picker dialog preset to the device's current hour and minute, then writes the
 * chosen time into either the start or the end hour/minute text views of the hosting activity. The
 * mode is passed through newInstance as an argument bundle, read back in onCreateDialog and
 * checked in onTimeSet, so instances should be created with newInstance rather than the bare
 * constructor.
 */
package vn.bribevio.vOffice.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import vn.bribevio.vOffice.R;

public class TimePickerFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {
    /**
     * Mode read from the arguments: 0 fills the start views, 1 the end views, and any other value
     * makes onTimeSet change nothing.
     */
    private int check;

    public static final String TAG = "TimePickerFragment";

    public static TimePickerFragment newInstance(int i) {
        TimePickerFragment f = new TimePickerFragment();

        Bundle b = new Bundle();
        b.putInt("CHECK", i);
        f.setArguments(b);

        return f;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading the mode from the argument bundle here keeps it when the fragment is recreated,
        // because Android keeps fragment arguments.
        check = getArguments().getInt("CHECK");
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        TextView textStartHour = (TextView) getActivity().findViewById(R.id.text_hour_start);

        TextView textStartMin = (TextView) getActivity().findViewById(R.id.text_min_start);

        TextView textEndHour = (TextView) getActivity().findViewById(R.id.text_hour_end);

        TextView textEndMin = (TextView) getActivity().findViewById(R.id.text_min_end);

        // hourOfDay is always 0–23 even when the dialog shows 12-hour format, and values are
        // written without padding, so 9:05 appears as "9" and "5".
        if (check == 0) {
            textStartHour.setText(String.valueOf(hourOfDay));
            textStartMin.setText(String.valueOf(minute));
        } else if (check == 1) {
            textEndHour.setText(String.valueOf(hourOfDay));
            textEndMin.setText(String.valueOf(minute));
        }

    }
}
