/*
 * Decodes image files at reduced size in two passes: first the bounds only, then the pixels with a
 * sample size.
 */
package com.quaretec.dulala.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class PictureUtil {
    /**
     * Decodes the picture at filePath scaled down to about 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass returns no bitmap and only fills outWidth and outHeight. Both are
        // -1 for an unreadable file, and in that case the second decode returns null.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller rounded ratio wins. For example, 1080x1920 gives round(2.25)=2 and
            // round(2.4)=2, so the sample size is 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
