package com.beltetec.kashen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.beltetec.kashen.WIKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers of the guide, settings and thread screens: scaled decoding, compressing a photo
 * into a thumbnail file and saving bitmaps as JPEG files.
 */
public class ImageUtil {

    /** The longest side of a compressed photo. */
    private static final int MAX_SIDE = 1280;

    /** The bitmap of a resource, decoded in the given config. */
    public static Bitmap getBitmapByIdAndConfig(int resId, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(WIKApplication.getInstance().getResources(), resId, options);
    }

    public static Drawable changeBitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(WIKApplication.getInstance().getResources(), bitmap);
    }

    /** The file decoded at no more than about the given size. */
    public static Bitmap getSmallBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && (options.outWidth / (sample * 2) >= width)
                && (options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The photo scaled down to at most {@link #MAX_SIDE} pixels and saved as a JPEG in the app's
     * cache; returns that file's path, or the original path when it can't be read.
     */
    public static String compressImage(Context context, String path) {
        Bitmap bitmap = getSmallBitmap(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "thumb_"
                + Integer.toHexString(new File(path).getAbsolutePath().hashCode()) + "_"
                + new File(path).getName() + ".jpg");
        try {
            return saveBitmap(context, out.getPath(), bitmap, 80) ? out.getPath() : path;
        } catch (IOException e) {
            return path;
        }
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

    public static boolean saveJPGE_After(Bitmap bitmap, String path) {
        try {
            return saveBitmap(null, path, bitmap, 100);
        } catch (IOException e) {
            return false;
        }
    }
}
