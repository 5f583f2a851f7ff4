/*
 * Shows a remaining number of seconds in hour, minute and second text views separated by two colon
 * views, all inflated from one layout. It counts down once a second on a Handler. setCountTime
 * stores and shows a value, and startCountDown schedules the first tick. Each tick reposts itself
 * until zero, then calls the end listener. The many setters each style one text view and return
 * this, so calls can be chained. Ticks stop when the view leaves its window and start again only
 * through another startCountDown call.
 */
package com.quaretec.dulala.view.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.utils.Utils;

import java.util.Locale;

/**
 * Counts a number of seconds down to zero once a second and shows it as hh:mm:ss.
 */
public class CountDownView extends LinearLayout {

    /**
     * Its single constant wraps Gravity.CENTER, so the gravity setters can only apply centering.
     */
    public enum CountDownViewGravity {
        GRAVITY_CENTER(Gravity.CENTER);

        private final int mGravity;

        CountDownViewGravity(int gravity) {
            mGravity = gravity;
        }
    }

    public interface CountDownEndListener {
        void onCountDownEnd();
    }

    private TextView mTvHour;
    private TextView mTvHourColon;
    private TextView mTvMinute;
    private TextView mTvMinuteColon;
    private TextView mTvSecond;
    /**
     * Remaining seconds; setCountTime keeps it at zero or above, and each tick lowers it by one.
     */
    private long mTimeSeconds;
    private CountDownEndListener mCountDownEndListener;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that creates the
     * view, and the ticks run on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements before showing. Starting from 3, the ticks show 2, then 1, then 0 with
            // the listener call, three seconds after the start.
            mTimeSeconds--;
            // The <= also catches a count that was 0 at the start: it drops to -1, is reset to 0,
            // and the countdown ends on the first tick.
            if (mTimeSeconds <= 0) {
                mTimeSeconds = 0;
                showTime();
                if (mCountDownEndListener != null) {
                    mCountDownEndListener.onCountDownEnd();
                }
            } else {
                showTime();
                // The tick reposts only while time remains, so the chain ends by itself at zero.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true places the layout's views under this LinearLayout, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.count_down_view, this, true);
        mTvHour = (TextView) findViewById(R.id.count_down_hour);
        mTvHourColon = (TextView) findViewById(R.id.count_down_hour_colon);
        mTvMinute = (TextView) findViewById(R.id.count_down_minute);
        mTvMinuteColon = (TextView) findViewById(R.id.count_down_minute_colon);
        mTvSecond = (TextView) findViewById(R.id.count_down_second);
        // Fills the three number views with 00 before any time is set, since mTimeSeconds starts
        // at 0.
        showTime();
    }

    public CountDownView setCountTime(long seconds) {
        // Negative input becomes 0. If the countdown is running, the next tick counts down from
        // the new value.
        mTimeSeconds = seconds < 0 ? 0 : seconds;
        showTime();
        return this;
    }

    public CountDownView startCountDown() {
        // Removing any pending tick first stops repeated calls from running two chains, which
        // would take two seconds off per second.
        mHandler.removeCallbacks(mTickRunnable);
        showTime();
        mHandler.postDelayed(mTickRunnable, 1000);
        return this;
    }

    public CountDownView setCountDownEndListener(CountDownEndListener listener) {
        mCountDownEndListener = listener;
        return this;
    }

    public CountDownView setHourTvBackgroundRes(int resId) {
        mTvHour.setBackgroundResource(resId);
        return this;
    }

    public CountDownView setHourTvTextColorHex(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // color without its leading '#'.
        mTvHour.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourTvGravity(CountDownViewGravity gravity) {
        mTvHour.setGravity(gravity.mGravity);
        return this;
    }

    public CountDownView setHourTvTextSize(float size) {
        // The size is in sp, so it scales with the user's font setting.
        mTvHour.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CountDownView setHourColonTvBackgroundColorHex(String color) {
        mTvHourColon.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourColonTvSize(int width, int height) {
        // setSize rewrites the layout params that the inflated layout gave this colon view.
        setSize(mTvHourColon, width, height);
        return this;
    }

    public CountDownView setColonTvTextColorHex(String color) {
        // Colors both colon views, unlike the setters below that each color only one.
        mTvHourColon.setTextColor(Color.parseColor(color));
        mTvMinuteColon.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourColonTvTextColorHex(String color) {
        mTvHourColon.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setHourColonTvGravity(CountDownViewGravity gravity) {
        mTvHourColon.setGravity(gravity.mGravity);
        return this;
    }

    public CountDownView setHourColonTvTextSize(float size) {
        mTvHourColon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CountDownView setMinuteTvBackgroundRes(int resId) {
        mTvMinute.setBackgroundResource(resId);
        return this;
    }

    public CountDownView setMinuteTvTextColorHex(String color) {
        mTvMinute.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setMinuteTvTextSize(float size) {
        mTvMinute.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CountDownView setMinuteColonTvSize(int width, int height) {
        setSize(mTvMinuteColon, width, height);
        return this;
    }

    public CountDownView setMinuteColonTvTextColorHex(String color) {
        mTvMinuteColon.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setMinuteColonTvTextSize(float size) {
        mTvMinuteColon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public CountDownView setSecondTvBackgroundRes(int resId) {
        mTvSecond.setBackgroundResource(resId);
        return this;
    }

    public CountDownView setSecondTvTextColorHex(String color) {
        mTvSecond.setTextColor(Color.parseColor(color));
        return this;
    }

    public CountDownView setSecondTvTextSize(float size) {
        mTvSecond.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so that no callback reaches a detached view; mTimeSeconds keeps
        // the last value shown.
        mHandler.removeCallbacks(mTickRunnable);
    }

    /**
     * A size of 0 keeps wrap_content for that side; other sizes are in dp.
     */
    private void setSize(TextView textView, int width, int height) {
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // Writing the params back with setLayoutParams requests a new layout pass, so the new size
        // takes effect.
        params.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Utils.dip2px(getContext(), width);
        params.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : Utils.dip2px(getContext(), height);
        textView.setLayoutParams(params);
    }

    private void showTime() {
        // Example: 3725 seconds gives 3725 / 3600 = 1 hour, then 125 / 60 = 2 minutes, then 5
        // seconds, shown as 01, 02 and 05.
        long hour = mTimeSeconds / 3600;
        long minute = mTimeSeconds % 3600 / 60;
        long second = mTimeSeconds % 60;
        // %02d pads to at least two digits but never cuts, so 360000 seconds shows 100 hours.
        mTvHour.setText(String.format(Locale.getDefault(), "%02d", hour));
        mTvMinute.setText(String.format(Locale.getDefault(), "%02d", minute));
        mTvSecond.setText(String.format(Locale.getDefault(), "%02d", second));
    }
}
