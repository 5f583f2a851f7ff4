/*
 * Sets the TextView's measured height from a line count estimated from the text's total drawn
 * width, keeping the width chosen by the normal measure pass. The width to fit comes from the
 * screen width in the three-argument constructor or from fixViewWidth. The two-argument
 * constructor leaves it at 0, so fixViewWidth must be called before measuring in that case. The
 * parent must be a LinearLayout, because its padding is read through a cast.
 */
package com.quaretec.dulala.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CustomTextView extends TextView {
    // （获取设备的）屏幕宽度、自定义宽度
    private float mWidth = 0;

    public CustomTextView(Context context) {
        // This chains to the three-argument constructor, so the context must be an Activity for
        // the screen-width cast to succeed.
        this(context, null, 0);
    }

    // 此构造不读取屏幕宽度，需通过 fixViewWidth 设置宽度
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取设备的屏幕宽度
        mWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 设置一个固定的宽度
     *
     * @param width 宽度
     */
    public void fixViewWidth(float width) {
        mWidth = width;
    }

    /**
     * Line count is total text width over available width, rounded up. For example, text measuring
     * 450px with 200px available gives ceil(2.25) = 3 lines, and 3 × (descent − ascent) is
     * returned. Empty text gives 0.
     */
    private float getMaxLineHeight(String text) {
        // text为要显示的字符串
        float textDrawWidth;     // 一行中，能够绘制的宽度
        float maxLineHeight = 0;// 最大行的高度

        // 计算能够绘制的宽度
        textDrawWidth = mWidth
                - ((LinearLayout) this.getParent()).getPaddingLeft()
                - ((LinearLayout) this.getParent()).getPaddingRight()
                - this.getPaddingLeft()
                - this.getPaddingRight();

        // 获取文本绘制的行数
        int rawTextLineCount = (int) Math.ceil(this.getPaint().measureText(text) / textDrawWidth);

        // 计算最大行的高度
        maxLineHeight = (this.getPaint().getFontMetrics().descent
                - this.getPaint().getFontMetrics().ascent) * rawTextLineCount;

        return maxLineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super fixes the measured width; only the height is replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 文本布局已生成时才重新计算高度
        if (this.getLayout() != null) {
            // 获取最大行高
            float maxLineHeight = getMaxLineHeight(getText().toString());

            // 计算高度
            int height = (int) Math.ceil(maxLineHeight)
                    + this.getCompoundPaddingTop()
                    + this.getCompoundPaddingBottom();
            this.setMeasuredDimension(this.getMeasuredWidth(), height);// 设置高度，宽度保持不变
        }
    }

}
