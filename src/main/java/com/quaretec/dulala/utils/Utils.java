/*
 * Static helpers for connectivity, phone number format, content Uri paths, time text and
 * dp-to-pixel conversion.
 */
package com.quaretec.dulala.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPhone(String phone) {
        // The whole string must be 11 digits starting with 1: "12345678901" passes, while
        // "+8612345678901" and "1234" fail. A null phone throws.
        return phone.matches("^1\\d{10}$");
    }

    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri with no scheme or a file scheme already carries the path. Other Uris are looked up
        // in the DATA column, which gives null when the query returns no row.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            }
            cursor.close();
        }
        return data;
    }

    /**
     * Milliseconds since the epoch, as text.
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String getNormalYMDTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 3dp at
        // density 1.5 gives 4.5+0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
