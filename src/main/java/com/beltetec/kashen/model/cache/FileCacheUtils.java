package com.beltetec.kashen.model.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.cache.CacheConsts.CacheFileType;
import com.beltetec.kashen.model.cache.CacheConsts.ImageShowType;
import com.beltetec.kashen.security.util.SecurityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file side of the image and file caches: where each URL's cache file lives (a folder per
 * {@link CacheFileType}, the file named by the URL's MD5), reading, decoding, rounding and
 * scaling the cached images, and the cache log.
 */
public class FileCacheUtils {

    private static final String CACHE_ROOT = "wik_cache";

    private FileCacheUtils() {
    }

    /** The cache folder of a type, under external storage when it is mounted, else the app cache. */
    public static String getFileDirByType(CacheFileType type) {
        Context context = WIKApplication.getInstance();
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            root = context.getExternalCacheDir();
        } else {
            root = context.getCacheDir();
        }
        return new File(new File(root, CACHE_ROOT), type.name().toLowerCase()).getAbsolutePath();
    }

    /** A cached URL's file path; the file itself may not exist. */
    public static String findCacheFilePath(String url, CacheFileType type) {
        return getFileDirByType(type) + File.separator + SecurityUtils.getStringMd5(url);
    }

    /** As {@link #findCacheFilePath}, creating the type's folder first. */
    public static String findAndCreateIfNotExistsCacheFilePath(String url, CacheFileType type) {
        File dir = new File(getFileDirByType(type));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return findCacheFilePath(url, type);
    }

    public static boolean isCacheFileExists(String url, CacheFileType type) {
        File file = new File(findCacheFilePath(url, type));
        return file.exists() && file.isFile();
    }

    public static long getFileSize(String url, CacheFileType type) {
        File file = new File(findCacheFilePath(url, type));
        return file.exists() ? file.length() : 0;
    }

    public static Bitmap getBitmap(String url, CacheFileType type) {
        return getDecodeImage(findCacheFilePath(url, type));
    }

    /** Spaces in a URL are escaped; the rest stays as given. */
    public static String convertUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    /** A "file://" URL as a plain path. */
    public static String convertLocalUrl(String url) {
        if (url != null && url.startsWith(CacheConsts.URL_START_LOCAL)) {
            return url.substring(CacheConsts.URL_START_LOCAL.length());
        }
        return url;
    }

    public static Bitmap getDecodeImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            errorMsg("FileCacheUtils", new Exception(e));
            return null;
        }
    }

    public static Bitmap getBitMapByResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static long getBitmapsize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }

    /** The bitmap with rounded corners, cropped to the view's proportions for CENTERCROP. */
    public static Bitmap getRoundedCornerBitmap(ImageView imageView, Bitmap bitmap, int roundPx,
                                                ImageShowType showType) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (showType == ImageShowType.IMAGE_CORNER_CENTERCROP && imageView != null
                && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
            float viewRatio = (float) imageView.getWidth() / imageView.getHeight();
            if ((float) width / height > viewRatio) {
                width = Math.round(height * viewRatio);
            } else {
                height = Math.round(width / viewRatio);
            }
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - width) / 2f, -(bitmap.getHeight() - height) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
        return output;
    }

    /** The bitmap scaled down to fit the limits (-1 leaves that side free), keeping its ratio. */
    public static Bitmap getZoomImage(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static boolean copyFile(String sourcePath, String targetPath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(targetPath);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            errorMsg("FileCacheUtils", e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static void debugMsg(String tag, String msg) {
        if (CacheConsts.isCacheDebug) {
            Log.d(tag, msg);
        }
    }

    public static void errorMsg(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
