/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker), which no registry serves:
 * a year-month-day picker dialog, built on the platform's DatePickerDialog, with only the members
 * the inventory module calls. The picked date goes to the listener as year, two-digit month and
 * two-digit day.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private Calendar rangeEnd;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    /** The last day that can be picked; month is 1-based. */
    public void setRangeEnd(int year, int month, int day) {
        rangeEnd = Calendar.getInstance();
        rangeEnd.set(year, month - 1, day, 23, 59, 59);
    }

    /** May be set before or after show(): it is read when a date is picked. */
    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar start = Calendar.getInstance();
        if (rangeEnd != null && start.after(rangeEnd)) {
            start = rangeEnd;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", day));
                }
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.show();
    }
}
