/*
 * Wraps the platform DatePickerDialog. The caller seeds a 1-based date, which defaults to today,
 * and can optionally set a year range. show() opens the dialog with the month shifted to 0-based
 * and, if the range is valid, sets its min and max dates. On confirm, the listener, if any,
 * receives the year plus two-digit month and day strings. The setters only store fields, so they
 * apply at the next show().
 */
package com.calbedor.plugin.dealerconsult.widget.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日选择器, shown as the platform date picker dialog. Months are 1-12 here (0-11 on the
 * platform). The picked date is handed on as zero-padded strings, e.g. "2024", "03", "05".
 */
public class DatePicker {

    private final Activity mActivity;

    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;

    private int mStartYear;
    private int mEndYear;

    private OnYearMonthDayPickListener mOnYearMonthDayPickListener;

    public DatePicker(Activity activity) {
        mActivity = activity;
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so the +1 keeps the stored month in the 1-12 form that show()
        // later shifts back.
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 1-12
     */
    public void setSelectedItem(int year, int month, int day) {
        mSelectedYear = year;
        mSelectedMonth = month;
        mSelectedDay = day;
    }

    /**
     * Only dates from 1 January of startYear to 31 December of endYear can be picked.
     */
    public void setRange(int startYear, int endYear) {
        mStartYear = startYear;
        mEndYear = endYear;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        mOnYearMonthDayPickListener = listener;
    }

    public void show() {
        // The stored 1-based month is passed in minus one, so a stored 3 opens the dialog on its
        // month 2.
        DatePickerDialog dialog = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (mOnYearMonthDayPickListener != null) {
                    // A platform month 2 with day 5 becomes "03" and "05", and Locale.US keeps the
                    // digits ASCII whatever the device locale.
                    mOnYearMonthDayPickListener.onDatePicked(String.valueOf(year),
                            String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        }, mSelectedYear, mSelectedMonth - 1, mSelectedDay);
        // With the default years of 0, or an end before the start, no limits are set and any date
        // can be picked; setRange(2020, 2024) passes this check.
        if (mStartYear > 0 && mEndYear >= mStartYear) {
            Calendar min = Calendar.getInstance();
            // clear() drops the current time of day, so the minimum is exactly midnight of 1
            // January rather than the moment of the call.
            min.clear();
            min.set(mStartYear, Calendar.JANUARY, 1);
            Calendar max = Calendar.getInstance();
            max.clear();
            max.set(mEndYear, Calendar.DECEMBER, 31, 23, 59, 59);
            dialog.getDatePicker().setMinDate(min.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        }
        dialog.show();
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
