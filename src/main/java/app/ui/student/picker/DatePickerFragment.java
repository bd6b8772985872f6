/*
 * Its setters must be called before the dialog is created, since onCreateDialog reads the fields
 * at that point. Unset values fall back to today, no bounds and the system title. The picked date
 * goes to the listener, if any, as year, 0-based month and day.
 */
package app.ui.student.picker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/** A date picker dialog: an optional title, a start date, and bounds on what can be picked. */
public class DatePickerFragment extends DialogFragment {
    public static final String TAG = "DatePickerFragment";

    /** Gets the picked date; month is 0-based, as in {@link Calendar}. */
    public interface OnDateSetListener {
        void onDateSet(int year, int month, int dayOfMonth);
    }

    private String title;
    /**
     * A year of -1 marks that setDate was not called.
     */
    private int year = -1, month, dayOfMonth;
    /**
     * Boxed so that null can mean no bound; the values are epoch milliseconds, as DatePicker
     * expects.
     */
    private Long minDate, maxDate;
    private OnDateSetListener listener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (year < 0) {
            Calendar now = Calendar.getInstance();
            // Today in the device's time zone; for example, March gives month 2.
            setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, y, m, d) -> {
            // Without a listener, the pick is dropped.
            if (listener != null) listener.onDateSet(y, m, d);
        }, year, month, dayOfMonth);
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate);
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate);
        if (title != null) dialog.setTitle(title);
        return dialog;
    }
}
