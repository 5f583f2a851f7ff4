/*
 * Shows a short toast with the application context, so callers need no activity.
 */
package com.quaretec.dulala.utils;

import android.widget.Toast;

import com.quaretec.dulala.app.DllApplication;

public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(DllApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
