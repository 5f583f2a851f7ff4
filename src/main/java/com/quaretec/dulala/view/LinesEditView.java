/*
 * An EditText built with the platform edit-text style; getContentText returns its current contents
 * as a String, which is empty when nothing is typed.
 */
package com.quaretec.dulala.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A multi-line text area.
 */
@SuppressLint("AppCompatCustomView")
public class LinesEditView extends EditText {

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
    }

    public String getContentText() {
        return getText().toString();
    }
}
