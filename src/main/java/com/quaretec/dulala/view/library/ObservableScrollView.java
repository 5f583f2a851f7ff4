/*
 * A ScrollView subclass with a code-only constructor; it adds no behavior of its own.
 */
package com.quaretec.dulala.view.library;

import android.content.Context;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }
}
