/*
 * Measures the image view so its width is the size from the width measure spec and its height
 * keeps the drawable's aspect ratio. Without a drawable it measures like a plain ImageView.
 */
package com.quaretec.dulala.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if(d!=null){
            // height follows the drawable's aspect ratio at the measured width, rounded up
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The spec's mode is ignored and only its size is used. For example, a 1080 width and
            // a 400x300 drawable give 1080 * 300 / 400 = 810.
            int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
