/*
 * Picks a random four-character code once, in the constructor, and paints it centered in a gray
 * box. The code never changes for the life of the view, and getAuthCode returns the same text that
 * is drawn.
 */
package com.quaretec.dulala.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a random four-character picture code.
 */
public class AuthCodeView extends View {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private String mAuthCode;
    private Paint mTextPaint;

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Random random = new Random();
        StringBuilder code = new StringBuilder();
        // Each of the four picks is uniform over the 32 characters of CHARS, which gives 32^4 =
        // 1,048,576 possible codes.
        for (int i = 0; i < 4; i++) {
            code.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        mAuthCode = code.toString();
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#1E5AA8"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 20 is multiplied by scaledDensity, so the text size follows the user's font-size setting
        // the way an sp size does.
        mTextPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(Color.parseColor("#E6E6E6"));
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 80 by 36 dp. resolveSize keeps an exact parent size and caps the request at an
        // at-most limit: at density 2 it wants 160 px wide, but under AT_MOST 100 it gets 100.
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (36 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so this moves the baseline down by half the
        // text height to center it. Example: height 72, ascent -30, descent 8 gives 36 - (-22 / 2)
        // = 47.
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(mAuthCode, getWidth() / 2f, baseline, mTextPaint);
    }
}
