package com.beltetec.kashen.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves bitmaps as JPEG files.
 */
public class ImageUtil {

    protected ImageUtil() {
    }

    /**
     * Writes the bitmap to the path as a JPEG of that quality; false for no bitmap or path, an
     * IOException when the file can't be written.
     */
    public static boolean saveBitmap(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
