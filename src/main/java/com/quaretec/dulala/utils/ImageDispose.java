/*
 * Encodes a bitmap as PNG bytes in memory; PNG is lossless, so the quality of 100 has no effect.
 */
package com.quaretec.dulala.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageDispose {
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
