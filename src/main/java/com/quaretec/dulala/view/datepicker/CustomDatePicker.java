/*
 * Wraps a title-less Dialog that holds five NumberPickers and two buttons. The constructor parses
 * the range once into mBeginTime and mEndTime and bounds only the year wheel by it. The other
 * wheels get full calendar ranges, and the day wheel's upper bound follows the chosen year and
 * month through updateDayRange. show loads a clamped time into the wheels; confirm rebuilds a time
 * from the wheels and clamps it again before calling the Callback.
 */
package com.quaretec.dulala.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaretec.dulala.R;

import java.util.Calendar;

/**
 * A dialog with year, month, day (and, with precise time, hour and minute) wheels. The range is
 * given as "yyyy-MM-dd HH:mm" texts; a pick outside it is moved to the nearer end. 确定 reports
 * the picked time in milliseconds.
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private Callback mCallback;
    private long mBeginTime;
    private long mEndTime;
    private Dialog mPickerDialog;
    private NumberPicker mDpvYear;
    private NumberPicker mDpvMonth;
    private NumberPicker mDpvDay;
    private NumberPicker mDpvHour;
    private NumberPicker mDpvMinute;
    private boolean mCanShowPreciseTime;

    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mCallback = callback;
        mBeginTime = DateFormatUtils.str2Long(beginDateStr, true);
        // Text that does not parse gives 0, the epoch, for either end of the range.
        mEndTime = DateFormatUtils.str2Long(endDateStr, true);

        mPickerDialog = new Dialog(context);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPickerDialog.setContentView(R.layout.custom_date_picker);
        mDpvYear = (NumberPicker) mPickerDialog.findViewById(R.id.custom_date_picker_year);
        mDpvMonth = (NumberPicker) mPickerDialog.findViewById(R.id.custom_date_picker_month);
        mDpvDay = (NumberPicker) mPickerDialog.findViewById(R.id.custom_date_picker_day);
        mDpvHour = (NumberPicker) mPickerDialog.findViewById(R.id.custom_date_picker_hour);
        mDpvMinute = (NumberPicker) mPickerDialog.findViewById(R.id.custom_date_picker_minute);
        TextView tvCancel = (TextView) mPickerDialog.findViewById(R.id.custom_date_picker_cancel);
        TextView tvConfirm = (TextView) mPickerDialog.findViewById(R.id.custom_date_picker_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        // Only the year wheel follows the range. A month or day outside it, in the first or last
        // year, can still be picked on the wheels and is corrected at confirm.
        mDpvYear.setMinValue(begin.get(Calendar.YEAR));
        mDpvYear.setMaxValue(end.get(Calendar.YEAR));
        mDpvMonth.setMinValue(1);
        mDpvMonth.setMaxValue(12);
        mDpvDay.setMinValue(1);
        // 31 is a starting bound; updateDayRange narrows it before a day is shown.
        mDpvDay.setMaxValue(31);
        mDpvHour.setMinValue(0);
        mDpvHour.setMaxValue(23);
        mDpvMinute.setMinValue(0);
        mDpvMinute.setMaxValue(59);
        // Attached to both the year and the month wheel, since a change of year alters the length
        // of February.
        NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mDpvYear.setOnValueChangedListener(monthListener);
        mDpvMonth.setOnValueChangedListener(monthListener);
        // The hour and minute wheels start hidden.
        setCanShowPreciseTime(false);
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        mDpvHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mDpvMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    public void setScrollLoop(boolean canLoop) {
        // With wrapping off, each wheel stops at its ends instead of cycling, so month 12 no
        // longer scrolls on to 1.
        mDpvYear.setWrapSelectorWheel(canLoop);
        mDpvMonth.setWrapSelectorWheel(canLoop);
        mDpvDay.setWrapSelectorWheel(canLoop);
        mDpvHour.setWrapSelectorWheel(canLoop);
        mDpvMinute.setWrapSelectorWheel(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        // 0 means no window animation.
        mPickerDialog.getWindow().setWindowAnimations(canShowAnim ? android.R.style.Animation_Dialog : 0);
    }

    /**
     * Opens the wheels at the given "yyyy-MM-dd HH:mm" time, kept inside the range.
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, true);
        Calendar selected = Calendar.getInstance();
        // Example: a start time earlier than the begin time opens the wheels at the begin time.
        selected.setTimeInMillis(Math.min(Math.max(time, mBeginTime), mEndTime));
        mDpvYear.setValue(selected.get(Calendar.YEAR));
        mDpvMonth.setValue(selected.get(Calendar.MONTH) + 1);
        // setValue does not fire the change listener, so the day bound is updated by hand here. It
        // runs before the day is set: moving from a 28-day month to a 31-day month first raises
        // the bound to 31, so day 31 is not cut down to 28.
        updateDayRange();
        mDpvDay.setValue(selected.get(Calendar.DAY_OF_MONTH));
        // Hour and minute are loaded even while hidden, but confirm reads them only with precise
        // time on.
        mDpvHour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        mDpvMinute.setValue(selected.get(Calendar.MINUTE));
        mPickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_date_picker_cancel:
                mPickerDialog.dismiss();
                break;
            case R.id.custom_date_picker_confirm:
                Calendar picked = Calendar.getInstance();
                // clear zeroes every field, so seconds and milliseconds are 0, and without precise
                // time the result is midnight of the picked day.
                picked.clear();
                picked.set(mDpvYear.getValue(), mDpvMonth.getValue() - 1, mDpvDay.getValue());
                if (mCanShowPreciseTime) {
                    picked.set(Calendar.HOUR_OF_DAY, mDpvHour.getValue());
                    picked.set(Calendar.MINUTE, mDpvMinute.getValue());
                }
                // Example: the range begins at 08:30 on some day and precise time is off. Picking
                // that day gives its midnight, which is below the begin time, so mBeginTime is
                // sent instead.
                mCallback.onTimeSelected(Math.min(Math.max(picked.getTimeInMillis(), mBeginTime), mEndTime));
                mPickerDialog.dismiss();
                break;
        }
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mDpvYear.getValue(), mDpvMonth.getValue() - 1, 1);
        // getActualMaximum gives the month's real length: 29 for February in a leap year,
        // otherwise 28. NumberPicker lowers a day value above the new bound to that bound.
        mDpvDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
