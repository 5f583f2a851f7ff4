// Stand-in for cn.addapp.pickers.picker.DatePicker, written for this project from the app's calls
// (SettingActivity's birthday picker): year, month and day wheels within the range given, starting at
// the selected date; a tap on a row moves that wheel (OnWheelListener), 确定 reports the date
// (OnYearMonthDayPickListener). Years are four digits, months and days two.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatePicker extends PickerDialog {
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private Wheel yearWheel, monthWheel, dayWheel;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return two(selectedMonth);
    }

    public String getSelectedDay() {
        return two(selectedDay);
    }

    @Override
    void addWheels(LinearLayout body) {
        clamp();
        yearWheel = new Wheel("年", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                selectedYear = startYear + index;
                clamp();
                fillMonths();
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(index, item);
                }
            }
        });
        monthWheel = new Wheel("月", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                selectedMonth = firstMonth() + index;
                clamp();
                fillDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(index, item);
                }
            }
        });
        dayWheel = new Wheel("日", new WheelListener() {
            @Override
            public void onWheeled(int index, String item) {
                selectedDay = firstDay() + index;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(index, item);
                }
            }
        });
        List<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        yearWheel.setItems(years, selectedYear - startYear);
        fillMonths();
        fillDays();
        addWheel(body, yearWheel, 1);
        addWheel(body, monthWheel, 1);
        addWheel(body, dayWheel, 1);
    }

    @Override
    void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    private void fillMonths() {
        List<String> months = new ArrayList<>();
        for (int m = firstMonth(); m <= lastMonth(); m++) {
            months.add(two(m));
        }
        monthWheel.setItems(months, selectedMonth - firstMonth());
    }

    private void fillDays() {
        List<String> days = new ArrayList<>();
        for (int d = firstDay(); d <= lastDay(); d++) {
            days.add(two(d));
        }
        dayWheel.setItems(days, selectedDay - firstDay());
    }

    private void clamp() {
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        selectedMonth = Math.max(firstMonth(), Math.min(lastMonth(), selectedMonth));
        selectedDay = Math.max(firstDay(), Math.min(lastDay(), selectedDay));
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int lastMonth() {
        return selectedYear == endYear ? endMonth : 12;
    }

    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private int lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return selectedYear == endYear && selectedMonth == endMonth ? Math.min(days, endDay) : days;
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }
}
