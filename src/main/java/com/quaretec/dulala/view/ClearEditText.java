/*
 * Keeps a clear icon in the right compound-drawable slot only while the field is focused and holds
 * text, and empties the field when a touch is released over that icon. Focus changes and text
 * changes both go through setClearIconVisible, which swaps only the right slot. onTouchEvent
 * treats the icon as present exactly when that slot is filled.
 */
package com.quaretec.dulala.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quaretec.dulala.R;

/**
 * An EditText with a clear icon at its right end while it has focus and text; tapping the icon
 * empties it.
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        // Index 2 is the right slot, so a drawableRight given in the layout takes the place of the
        // default icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.clear_edit_text_icon);
        }
        // setCompoundDrawables draws a drawable only if its bounds are set, so they are fixed here
        // at the icon's natural size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit band runs from the icon's left edge to the right padding. Example: width
            // 600, total right padding 80 and padding 20 accept x between 520 and 580. The y
            // position is not checked.
            boolean touchIcon = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchIcon) {
                setText("");
            }
        }
        // super still runs, so the release also gets the normal cursor and focus handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        setClearIconVisible(isFocused() && text.length() > 0);
    }

    private void setClearIconVisible(boolean visible) {
        // onTextChanged can run from the EditText constructor before mClearDrawable is assigned;
        // this return covers that call.
        if (mClearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
