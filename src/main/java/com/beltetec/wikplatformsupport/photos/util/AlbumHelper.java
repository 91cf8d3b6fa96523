package com.beltetec.wikplatformsupport.photos.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Album helpers: shrinks a photo before it is shown or sent.
 */
public final class AlbumHelper {

    /** Photos are cut down to at most this many pixels on their longer side. */
    private static final int MAX_SIDE = 1280;
    private static final AlbumHelper HELPER = new AlbumHelper();

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        return HELPER;
    }

    /**
     * A JPEG copy of the photo, at most MAX_SIDE pixels on its longer side, in the app's cache;
     * the photo itself when it is small already or cannot be read.
     */
    public String compressImage(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= MAX_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((longer + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compressed_"
                + Integer.toHexString(new File(path).getAbsolutePath().hashCode()) + "_"
                + new File(path).getName() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }
}
