/*
 * Draws a pill-shaped track with a white round thumb, at the left end when off and at the right
 * end when on. setSwitchOn changes the state from code without telling anyone. A user click goes
 * through performClick, which flips the state, redraws and then passes the new value to the
 * listener.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a track with a round thumb. A click toggles it and reports the new
 * state to the listener.
 */
public class DrawableSwitch extends View {

    public interface MySwitchStateChangeListener {
        void mySwitchStateChanged(boolean isOn);
    }

    private boolean mSwitchOn;
    private MySwitchStateChangeListener mListener;
    private Paint mPaint;
    private RectF mTrackRect = new RectF();

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Being clickable lets a tap reach performClick through the base View touch handling.
        setClickable(true);
    }

    public void setSwitchOn(boolean switchOn) {
        mSwitchOn = switchOn;
        // No listener call here, so a state set from code is not reported as if the user had
        // changed it.
        invalidate();
    }

    public void setListener(MySwitchStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the value now on
        // screen.
        mSwitchOn = !mSwitchOn;
        invalidate();
        if (mListener != null) {
            mListener.mySwitchStateChanged(mSwitchOn);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp by default, while still taking an exact parent size or staying
        // under an at-most cap.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float width = getWidth();
        float radius = height / 2f;
        mTrackRect.set(0, 0, width, height);
        mPaint.setColor(mSwitchOn ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float thumbX = mSwitchOn ? width - radius : radius;
        // Example: a 100 by 56 px view gives radius 28. The thumb is centered at x 28 when off and
        // at x 72 when on, with radius 26, which leaves a 2 px rim of track showing.
        canvas.drawCircle(thumbX, radius, radius - 2, mPaint);
    }
}
