package com.lorlatra.vintegration.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class ImageUtil {

    /**
     * Bitmap转成byte[]
     */
    @TargetApi(14)
    public static byte[] toBytes(Bitmap bitmap) {
        byte[] bytes;
        // API 14+ returns raw pixels, e.g. 40,000 bytes for a 100×100 ARGB_8888 bitmap. Older
        // versions return a quality-100 JPEG instead.
        if (Build.VERSION.SDK_INT >= 14) {
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bytes = buffer.array();
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            bytes = stream.toByteArray();
        }
        return bytes;
    }
}
