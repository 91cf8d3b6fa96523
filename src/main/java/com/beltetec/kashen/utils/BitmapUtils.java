package com.beltetec.kashen.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * The photo steps of the web page's camera: scale, recompress, save (saving is
 * {@link com.beltetec.kashen.util.ImageUtil#saveBitmap}).
 */
public class BitmapUtils extends ImageUtil {

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return zoomBitmap(bitmap, width, height);
    }

    /** The bitmap as it reads back after JPEG compression at the quality (0-100); null for none. */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
