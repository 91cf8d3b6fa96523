/*
 * Wraps Glide for the app. The URL display helpers all go through buildRequest, which adds a
 * User-Agent header for http and https URLs, then add placeholders, error images or
 * transformations and load into an ImageView. Other helpers clear Glide's caches and report the
 * photo cache size as a formatted string. They also download images into the app's images
 * directory under an MD5-based name and copy a downloaded image to a chosen path. Blocking work
 * runs on new threads, while memory clearing only takes effect on the main thread. Every Glide
 * call uses the application context, never the Context passed in.
 */
package com.beltetec.kashen.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.security.util.SecurityUtils;
import com.beltetec.kashen.utils.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Glide 封装
 */
public class ImageUtils {

    private static final String LOG_TAG = "LoadUtils";
    private static final boolean ENABLE_LOG = true;

    /**
     * Receives savePic's outcome. Failures from empty arguments are reported on the caller's
     * thread; all other results arrive on savePic's worker thread.
     */
    public interface SaveCallback {
        void onSaveResult(boolean result);
    }

    /**
     * Implemented by callers of displayImageWithListener. buildGlideListener adapts Glide's
     * RequestListener events to this interface.
     */
    public interface ImageLoadListener {
        void onResourceReady(ImageView imageView, String imgUrl, Object resource, boolean isFirstResource);

        void onProgress(ImageView imageView, String imgUrl, long bytesRead, long totalBytes);

        void onLoadFailed(ImageView imageView, String imgUrl);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache() {
        LogUtils.infoWithTagAlt(LOG_TAG, "clearCache()");
        // The boolean results of both steps are dropped. Disk clearing may still be running on
        // another thread when this returns, and memory is only cleared if this is called on the
        // main thread.
        clearGlideDiskCache();
        clearGlideMemoryCache();
    }

    /**
     * 清除磁盘缓存，需要在子线程中执行
     */
    private static boolean clearGlideDiskCache() {
        try {
            // On the main looper the work moves to a new thread, so true then only means the
            // thread started, not that the disk cache is already empty.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(WIKApplication.getInstance()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(WIKApplication.getInstance()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            LogUtils.warnWithTag(LOG_TAG, e.toString());
        }
        return false;
    }

    /**
     * 清除内存缓存，需要在主线程中执行
     */
    private static boolean clearGlideMemoryCache() {
        try {
            // From any other thread nothing is cleared and false is returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(WIKApplication.getInstance()).clearMemory();
                return true;
            }

        } catch (Exception e) {
            LogUtils.warnWithTag(LOG_TAG, e.toString());
        }
        return false;
    }

    /**
     * Copies oldPath to newPath, creating or overwriting newPath. Returns false if oldPath does
     * not exist or if opening, reading or writing throws. Try-with-resources closes both streams
     * in either case.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        LogUtils.infoWithTagAlt(LOG_TAG, "copyFile() oldPath = " + oldPath + ",newPath = " + newPath);
        try {
            int byteRead = 0;
            File oldFile = new File(oldPath);

            if (oldFile.exists()) {
                try (InputStream inStream = new FileInputStream(oldPath); //读入原文件
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1024];
                    // read returns -1 at end of file. Each pass writes only the byteRead bytes it
                    // filled, so a final chunk of, say, 300 bytes writes 300, not 1024.
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteRead);
                    }
                }

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return false;
    }

    /**
     * 设置圆角
     */
    public static void displayCornerImage(Context context, ImageView imageView, String imgUrl, int loadImgId, int errImgId, int cornerRadiosPx, int radiosType) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayCornerRadiosImage() imageUrl = " + imgUrl);
        // A single RoundedCorners of cornerRadiosPx pixels is the only transformation set. The
        // placeholder shows while loading and the error image on failure.
        buildRequest(imgUrl).error(errImgId)
                .placeholder(loadImgId)
                .transform(new RoundedCorners(cornerRadiosPx))
                .into(imageView);
    }

    /**
     * 设置圆角
     */
    public static void displayTransformedCornerImage(Context context, ImageView imageView, String imgUrl, int loadImgId, int errImgId, int cornerRadiosPx, int radiosType) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayCornerRadiosImage() imageUrl = " + imgUrl);
        buildRequest(imgUrl)
                .placeholder(loadImgId)
                .error(errImgId)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(cornerRadiosPx))))
                .into(imageView);
    }

    /**
     * 无默认图
     */
    public static void displayImage(Context context, ImageView imageView, String imgUrl) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayImage() imageUrl = " + imgUrl);
        buildRequest(imgUrl).into(imageView);
    }

    /**
     * 有默认图
     */
    public static void displayImageWithPlaceholder(Context context, ImageView image, String imgUrl, int loadImgId, int errImgId) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayImage() imageUrl = " + imgUrl + ",emptyResId = " + loadImgId + ",errorResId = " + errImgId);
        buildRequest(imgUrl).error(errImgId)
                .placeholder(loadImgId)
                .into(image);
    }

    /**
     * 有监听
     */
    public static void displayImageWithListener(Context context, ImageView imageView, String imgUrl, ImageLoadListener imageLoadListener) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayImage() imageUrl = " + imgUrl + ",listener = " + imageLoadListener);
        // The listener is built from the caller's ImageLoadListener; with none given, null is
        // passed to listener(...).
        buildRequest(imgUrl)
                .listener(buildGlideListener(imageLoadListener, imageView, imgUrl))
                .into(imageView);
    }

    /**
     * 展示本地Gif图片
     */
    public static void displayLocalGif(Context context, ImageView image, int imgId) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayImageFromLocalGif(), imgId = " + imgId);
        // Only positive resource ids are loaded. Zero or negative ids are logged as errors and the
        // view is left unchanged.
        if (imgId > 0) {
            // Integer.valueOf selects Glide's load(Integer) overload, which takes the value as an
            // Android resource id.
            Glide.with(WIKApplication.getInstance()).asGif().load(Integer.valueOf(imgId))
                    .into(image);
        } else {
            LogUtils.errorWithTag(LOG_TAG, "displayImageFromLocalGif(), imgId is error, imgId = " + imgId);
        }
    }

    /**
     * 圆形头像
     */
    public static void displayRoundImage(Context context, ImageView imageView, String imgUrl, int defResId) {
        LogUtils.infoWithTagAlt(LOG_TAG, "displayRoundImage() imageUrl = " + imgUrl + ",defaultResId = " + defResId);
        // circleCropTransform crops the image to a circle. This helper sets only a placeholder, no
        // error image.
        buildRequest(imgUrl)
                .placeholder(defResId)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * 获取文件夹大小
     */
    private static long getFolderSize(File file) {
        LogUtils.infoWithTagAlt(LOG_TAG, "getFolderSize() file = " + (file == null ? "null" : file.getPath()));
        long size = 0;
        // A null or non-existent path counts as 0 bytes.
        if (file == null || !file.exists()) {

            return size;
        }

        try {
            // Recurses into subdirectories and adds file lengths. For a plain file or an
            // unreadable directory, listFiles returns null and the loop throws. The catch then
            // returns the sum reached so far, which is 0 at the top level.
            File[] fileList = file.listFiles();
            for (File f : fileList) {
                if (f.isDirectory()) {
                    size = size + getFolderSize(f);
                } else {
                    size = size + f.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * Divides by 1024 per unit and returns the first unit below 1024, rounded half up to two
     * decimals. For example, 1536 bytes gives 1.50KB and 3145728 gives 3.00MB. Sizes under 1024
     * still show as KB, so 512 gives 0.50KB, and zero or negative sizes give an empty string.
     */
    private static String formatSize(double size) {
        LogUtils.infoWithTagAlt(LOG_TAG, "getFormatSize() size = " + size);
        if (size <= 0) return "";
        double kbSize = size / 1024;
        double mbSize = kbSize / 1024;
        if (mbSize < 1) {
            // Going through Double.toString makes the rounding work on the printed decimal, for
            // example 1.5, rather than on the double's exact binary value.
            return new BigDecimal(Double.toString(kbSize)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gbSize = mbSize / 1024;
        if (gbSize < 1) {
            return new BigDecimal(Double.toString(mbSize)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double tbSize = gbSize / 1024;
        if (tbSize < 1) {
            return new BigDecimal(Double.toString(gbSize)).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        } else {
            return new BigDecimal(tbSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
    }

    private static RequestBuilder<Drawable> buildRequest(String imgUrl) {
        // The scheme check is case-insensitive. Only http and https URLs get the User-Agent header
        // from RequestHeaders; null, empty, file paths and other strings go to Glide unchanged.
        if (!TextUtils.isEmpty(imgUrl) && (imgUrl.toLowerCase().startsWith("http://") || imgUrl.toLowerCase().startsWith("https://"))) {
            GlideUrl glideUrl = new GlideUrl(imgUrl, new LazyHeaders.Builder()
                    .addHeader("User-Agent", RequestHeaders.buildUserAgent())
                    .build());

            return Glide.with(WIKApplication.getInstance()).load(glideUrl);
        } else {
            return Glide.with(WIKApplication.getInstance()).load(imgUrl);
        }

    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize() {
        try {
            // Measures Glide's photo cache directory recursively. Any exception gives an empty
            // string, the same result formatSize gives for an empty cache.
            File file = Glide.getPhotoCacheDir(WIKApplication.getInstance());
            return formatSize(getFolderSize(file));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取图片缓存路径
     */
    public static String getImageCacheFilePath(String imgUrl) {
        // The file name is the getStringMd5 of the URL plus ".jpg". loadImageFile writes this
        // same name, so isImageCached depends on the two matching.
        String imgPath = StorageUtils.getImagesDir(WIKApplication.getInstance()) + File.separator
                + SecurityUtils.getStringMd5(imgUrl) + ".jpg";
        LogUtils.infoWithTagAlt(LOG_TAG, "getImageCacheFilePath cachePath = " + imgPath);

        return imgPath;
    }

    /**
     * 获取图片保存的路径
     */
    private static String getImagePath(String imgUrl) {
        LogUtils.infoWithTagAlt(LOG_TAG, "getImagePath() imgUrl = " + imgUrl);
        String path = "";
        // Integer.MIN_VALUE for both dimensions is Glide's Target.SIZE_ORIGINAL, so the original
        // image is fetched. The file returned is Glide's own cache file, not one in the images
        // directory.
        Future future = Glide.with(WIKApplication.getInstance()).load(imgUrl).downloadOnly(
                Integer.MIN_VALUE, Integer.MIN_VALUE);

        try {
            // future.get blocks the calling thread, so this must not run on the main thread.
            // savePic calls it from a worker. On failure the path stays "".
            File cacheFile = (File) future.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * 图片是否已经下载
     */
    public static boolean isImageCached(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return false;
        }

        String imgPath = getImageCacheFilePath(imgUrl);
        File file = new File(imgPath);
        // Requires an existing, non-empty regular file, so a zero-length file at that path counts
        // as not cached.
        boolean isExist = file.exists() && file.isFile() && file.length() > 0;

        return isExist;
    }

    public static void loadImageFile(final String imageUrl) {
        LogUtils.infoWithTagAlt(LOG_TAG, "loadImageFile() imageUrl = " + imageUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bitmap is requested for a 2000 by 2000 target, and get blocks the worker
                    // thread until the load finishes or throws.
                    Bitmap b = Glide.with(WIKApplication.getInstance()).asBitmap().load(imageUrl)
                            .submit(2000, 2000)
                            .get();
                    if (b != null) {
                        // Saved at quality 85 under the same name getImageCacheFilePath builds.
                        // Any failure is only logged, so callers learn of success only through
                        // isImageCached.
                        ImageUtil.saveBitmap(WIKApplication.getInstance(), StorageUtils.getImagesDir(WIKApplication.getInstance()) + File.separator + SecurityUtils.getStringMd5(imageUrl) + ".jpg", b, 85);
                    }
                } catch (Exception e) {
                    LogUtils.errorWithTag(LOG_TAG, e.toString());
                }
            }
        }).start();
    }

    /**
     * 暂停加载
     */
    public static void pauseRequests() {
        LogUtils.infoWithTagAlt(LOG_TAG, "pauseRequests() ");
        // Acts on the application-level RequestManager, so it affects loads started through the
        // application context, which is every load in this class. resumeRequests reverses it.
        Glide.with(WIKApplication.getInstance()).pauseRequests();
    }

    /**
     * 通知图库扫描新添加的图片
     */
    private static void scanMediaFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }

        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the media scanner to index that file
        // so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 恢复加载
     */
    public static void resumeRequests() {
        LogUtils.infoWithTagAlt(LOG_TAG, "resumeRequests() ");
        Glide.with(WIKApplication.getInstance()).resumeRequests();
    }

    /**
     * 保存图片
     */
    public static void savePic(final String imgUrl, final String finalImagePath, final Context context, final SaveCallback saveCallback) {
        LogUtils.infoWithTagAlt(LOG_TAG, "savePic() imgUrl = " + imgUrl + ",finalImagePath = " + finalImagePath);
        // Empty arguments fail at once on the caller's thread. Otherwise the download, copy and
        // callback all run on a new thread, so the callback must switch to the main thread before
        // touching views.
        if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(finalImagePath)) {
            if (saveCallback != null) {
                saveCallback.onSaveResult(false);
            }

            return;
        }

        (new Thread(new Runnable() {
            public void run() {
                String imagePath = ImageUtils.getImagePath(imgUrl);
                // Gets Glide's cached copy of the image, then copies it to finalImagePath. An
                // empty path or a failed copy both report false.
                if (!TextUtils.isEmpty(imagePath) && ImageUtils.copyFile(imagePath, finalImagePath)) {
                    if (saveCallback != null) {
                        saveCallback.onSaveResult(true);

                        // The media scan is sent only inside the callback null check, after
                        // onSaveResult(true) has returned.
                        ImageUtils.scanMediaFile(context, finalImagePath);
                    }
                } else if (saveCallback != null) {
                    saveCallback.onSaveResult(false);
                }

            }
        })).start();
    }

    /**
     * Turns Glide's events into ImageLoadListener calls bound to this view and URL. It returns
     * null when no listener is given.
     */
    private static RequestListener<Drawable> buildGlideListener(final ImageLoadListener loadListener, final ImageView imageView, final String imgUrl) {
        if (loadListener == null) {
            return null;
        }
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                loadListener.onResourceReady(imageView, imgUrl, null, false);
                // Returning false lets Glide continue its own failure handling, such as showing
                // the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadListener.onResourceReady(imageView, imgUrl, resource, true);
                // Returning false lets Glide still set the resource on the target.
                return false;
            }
        };

    }


}
