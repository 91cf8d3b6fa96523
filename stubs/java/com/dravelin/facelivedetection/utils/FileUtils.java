/*
 * Stand-in for the face liveness detection SDK's resource and image helpers (see
 * LiveDetectActivity): looks resources up by type and name in the app's package and decodes the
 * captured frames.
 */
package com.dravelin.facelivedetection.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }

    /** The id of the resource of that type ("layout", "id", ...) and name; throws if there is none. */
    public static int getResIdByTypeAndName(String type, String name) {
        int id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no " + type + " named " + name);
        }
        return id;
    }

    /** Decodes the bytes, taking every scale-th pixel in each direction (1 keeps the full size). */
    public static Bitmap getBitmapByBytesAndScale(byte[] bytes, int scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, scale);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
