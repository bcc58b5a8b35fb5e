/*
 * Encodes a Bitmap as JPEG bytes in memory at quality 100; JPEG has no alpha channel, so
 * transparency is not kept.
 */
package com.lorlatra.vintegration.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtil {

    /**
     * Bitmap转成byte[]（JPEG图片文件）
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
