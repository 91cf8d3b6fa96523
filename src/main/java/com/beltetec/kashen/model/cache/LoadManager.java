/*
 * Loads images into ImageViews and downloads files using two memory tiers, disk caching through
 * FileCacheUtils, and HTTP GET requests through HttpNetWork on a pool of five threads. The memory
 * tiers are an LRU cache for important images and a soft-reference map for the rest. An image
 * request first checks memory on the caller's thread. On a miss it records the view in a per-URL
 * waiting list, and only the first waiter queues a worker that tries the disk and then the
 * network. Workers report through synchronized methods that post messages to a Handler, which
 * updates a view only if the view's tag still names that URL. All state is static and shared, and
 * init must run before any load or download.
 */
package com.beltetec.kashen.model.cache;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.cache.CacheConsts.CacheFileType;
import com.beltetec.kashen.model.cache.CacheConsts.ImageShowType;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>
 * 该类是Load模块的入口
 * </p>
 */
public class LoadManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static LoadManager mInstance;
    private final static String tag = "LoadManager";
    /**
     * Stored by init and used only to decode resource bitmaps in the resource-id loadImage
     * overloads.
     */
    private static Context mContext;
    // 线程池数量
    private final static int mThreadCount = 5;
    /**
     * Runs every image and file fetch. init replaces it and cancelTask sets it to null, so init
     * must run again before the next fetch.
     */
    private static ExecutorService executorService = null;
    /**
     * Strong LRU cache for images requested as important and for resource images. Keys come from
     * getLoadingUrlKey, or are the resource id as text, and entry sizes count against the budget
     * set in init.
     */
    private static LruCache<String, Bitmap> mLruImageCache = null;
    /**
     * LRU cache of File objects keyed by a path or URL string, filled by getCacheGifFile and
     * getLocalCacheFile.
     */
    private static LruCache<String, File> mLruFileCache = null;
    /**
     * Maps a download's save path to its file, so repeat cache-enabled downLoadFile calls can
     * answer without a disk check. A cleared reference simply falls through to the disk check.
     */
    private static HashMap<String, SoftReference<File>> mSoftFileCache = null;
    /**
     * Cache for images not marked important. The entries are soft references, so the garbage
     * collector may clear them under memory pressure, and getBitmapFromSoftCache then drops the
     * stale key.
     */
    private static HashMap<String, SoftReference<Bitmap>> mSoftImageCache = null;
    private static HashMap<String, ArrayList<ViewListenerEntity>> mLoadingUrlMap = null;
    /**
     * For each download URL, the listeners sharing one file download. The handler notifies all of
     * them and removes the entry on success or failure.
     */
    private static HashMap<String, ArrayList<IHttpProcessNotify>> mDownFileMap = null;
    /**
     * Message codes posted to mHandler. Code 0 is handled as a no-op, codes 1 to 3 serve file
     * downloads, and codes 4 to 7 serve image loads.
     */
    private static final int LOAD_IMAGE_FINISH = 0;
    private static final int DOWNLOAD_SUCCESS = 1;
    private static final int DOWNLOAD_FAILED = 2;
    private static final int DOWNLOAD_PROCESS = 3;
    private static final int DOWNLOAD_IMAGE_SUCCESS = 4;
    private static final int DOWNLOAD_IMAGE_FAILED = 5;
    private static final int DOWNLOAD_IMAGE_PROCESS = 6;
    private static final int DOWNLOAD_IMAGE_EMPTY = 7;
    /** 设置图片的Tag */
    private static final int IMAGEVIEW_KEY = R.id.imageview_tag_first;
    private static final int IMAGEVIEW_GIF_KEY = R.id.imageview_tag_second;

    /**
     * The no-argument Handler constructor binds to the Looper of the current thread, which here is
     * the thread that first calls getInstance. That thread must have a Looper, usually the main
     * one, and every view update and listener callback below then runs there instead of on pool
     * threads.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_IMAGE_FINISH:
                    break;
                case DOWNLOAD_SUCCESS:
                    // 下载完成
                    DownLoadEntity successEntity = (DownLoadEntity) msg.obj;
                    String successFileUrl = successEntity.getUrl();
                    // This is the list registered by downLoadFile for the URL. Null entries come
                    // from requests made without a listener and are skipped.
                    ArrayList<IHttpProcessNotify> notifyList = mDownFileMap.get(successFileUrl);
                    for (IHttpProcessNotify notify : notifyList) {
                        if (notify != null) {
                            notify.onSuccess(successFileUrl, successEntity.getFile());
                        }
                    }
                    // Removing the entry after notifying means the next downLoadFile for this URL
                    // starts a new request instead of joining one that has finished.
                    mDownFileMap.remove(successFileUrl);
                    break;

                case DOWNLOAD_FAILED:
                    // 出现异常
                    DownLoadEntity failedEntity = (DownLoadEntity) msg.obj;
                    String failedUrl = failedEntity.getUrl();
                    ArrayList<IHttpProcessNotify> failedNotifyList = mDownFileMap.get(failedUrl);
                    for (IHttpProcessNotify notify : failedNotifyList) {
                        if (notify != null) {
                            notify.onFailed(failedUrl, failedEntity.getException(),
                                    failedEntity.getExMsg());
                        }
                    }
                    // The same cleanup happens on failure, so a later call for the URL retries
                    // instead of joining a dead request.
                    mDownFileMap.remove(failedUrl);
                    break;
                case DOWNLOAD_PROCESS:
                    // 下载进度改变
                    DownLoadEntity processEntity = (DownLoadEntity) msg.obj;
                    // Progress leaves the listener list in place, because more updates and a final
                    // result are still to come.
                    String processUrl = processEntity.getUrl();
                    ArrayList<IHttpProcessNotify> processNotifyList = mDownFileMap.get(processUrl);
                    for (IHttpProcessNotify notify : processNotifyList) {
                        if (notify != null) {
                            notify.onProcessChange(processUrl, processEntity.getTotal(),
                                    processEntity.getCurrent());
                        }
                    }
                    break;
                case DOWNLOAD_IMAGE_SUCCESS:
                    ViewListenerEntity successImageEntity = (ViewListenerEntity) msg.obj;
                    ImageView imageView = successImageEntity.getImageView();
                    String successUrl = successImageEntity.getUrl();
                    // saveRequestInfo set this tag to the URL followed by the encoded options. The
                    // startsWith test confirms the view still waits for this URL, so a view
                    // rebound to another URL keeps its newer request. Hidden views are also
                    // skipped.
                    String tag = "" + imageView.getTag(IMAGEVIEW_KEY);
                    if (tag != null && tag.startsWith(successUrl)
                            && imageView.getVisibility() == View.VISIBLE) {
                        imageView.setImageBitmap(successImageEntity.getBitmap());
                        // Clearing the tag marks the request as done, so a second delivery to the
                        // same view no longer matches.
                        imageView.setTag(IMAGEVIEW_KEY, null);
                        LoadImageListener successImageListener = successImageEntity
                                .getLoadImageListener();
                        if (successImageListener != null) {
                            // The listener receives the undecorated bitmap, while the view shows
                            // the rounded or scaled one.
                            successImageListener.onResult(imageView, successUrl, true,
                                    successImageEntity.getOriginalBitmap());
                        }
                    }
                    break;
                // Posted when a local file or a system thumbnail could not be read.
                case DOWNLOAD_IMAGE_EMPTY:
                    ViewListenerEntity emptyImageEntity = (ViewListenerEntity) msg.obj;
                    LoadImageListener emptyImageListener = emptyImageEntity.getLoadImageListener();
                    ImageView emptyImageView = emptyImageEntity.getImageView();
                    String emptyUrl = emptyImageEntity.getUrl();
                    String emptyTag = "" + emptyImageView.getTag(IMAGEVIEW_KEY);
                    if (emptyTag != null && emptyTag.startsWith(emptyUrl)
                            && emptyImageView.getVisibility() == View.VISIBLE) {
                        int emptyLoadingResId = emptyImageEntity.getEmptyResId();
                        int failedResId = emptyImageEntity.getFailedResId();
                        int beforeResId = emptyImageEntity.getBeforeResId();
                        // Placeholders for an empty result are tried in order: empty image, then
                        // failed image, then before-loading image. If all three are zero, the view
                        // keeps whatever it already shows.
                        if (emptyLoadingResId != 0) {
                            emptyImageView.setImageResource(emptyLoadingResId);
                        } else if (failedResId != 0) {
                            emptyImageView.setImageResource(failedResId);
                        } else if (beforeResId != 0) {
                            emptyImageView.setImageResource(beforeResId);
                        }
                        if (emptyImageListener != null) {
                            emptyImageListener.onResult(emptyImageView, emptyUrl, false, null);
                        }
                        emptyImageView.setTag(IMAGEVIEW_KEY, null);
                    }
                    break;
                // Posted on a network or decode failure. Unlike the empty case, it skips the empty
                // image and tries the failed image first, then the before-loading one.
                case DOWNLOAD_IMAGE_FAILED:
                    ViewListenerEntity failedImageEntity = (ViewListenerEntity) msg.obj;
                    ImageView image = failedImageEntity.getImageView();
                    String downUrl = failedImageEntity.getUrl();
                    String failedTag = "" + image.getTag(IMAGEVIEW_KEY);
                    if (failedTag != null && failedTag.startsWith(downUrl)
                            && image.getVisibility() == View.VISIBLE) {
                        int failedLoadingResId = failedImageEntity.getFailedResId();
                        int beforeLoadingResId = failedImageEntity.getBeforeResId();
                        if (failedLoadingResId != 0) {
                            image.setImageResource(failedLoadingResId);
                        } else if (beforeLoadingResId != 0) {
                            image.setImageResource(beforeLoadingResId);
                        }
                        LoadImageListener imageListener = failedImageEntity.getLoadImageListener();
                        if (imageListener != null) {
                            imageListener.onResult(image, downUrl, false, null);
                        }
                        image.setTag(IMAGEVIEW_KEY, null);
                    }
                    break;
                case DOWNLOAD_IMAGE_PROCESS:
                    // 图片加载进度改变
                    ViewListenerEntity processImageEntity = (ViewListenerEntity) msg.obj;
                    LoadImageListener processImageListener = processImageEntity
                            .getLoadImageListener();
                    // Progress goes to the listener of every waiting entity, without the tag check
                    // used for results.
                    if (processImageListener != null) {
                        processImageListener.onProcessChange(processImageEntity.getImageView(),
                                processImageEntity.getUrl(), processImageEntity.getTotal(),
                                processImageEntity.getCurrent());
                    }
                    break;
            }
        }
    };

    /**
     * Private so that getInstance is the only way to obtain the shared instance.
     */
    private LoadManager() {

    }

    /**
     * Creates the single instance lazily. The unlocked first check keeps later calls cheap, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static LoadManager getInstance() {

        if (mInstance == null) {
            synchronized (LoadManager.class) {
                if (mInstance == null) {
                    mInstance = new LoadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Every cache, map and the pool stay null until this runs, so call it before any load or
     * download. Calling it again shuts down the old pool and installs empty caches and waiting
     * lists, so earlier entries are dropped. The old pool still finishes tasks already queued.
     */
    public void init(Context context) {
        mContext = context;
        // 线程池
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newFixedThreadPool(mThreadCount);

        mSoftFileCache = new HashMap<String, SoftReference<File>>();
        mSoftImageCache = new HashMap<String, SoftReference<Bitmap>>();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Each LRU cache gets one eighth of the heap limit, so a 256 MB limit gives a budget of 32
        // MB to each.
        int mCacheSize = (int) (maxMemory / 8);
        // sizeOf reports each bitmap's size via FileCacheUtils, so the budget limits total image
        // memory rather than the number of entries.
        mLruImageCache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return (int) FileCacheUtils.getBitmapsize(value);
            }

        };
        // Files are weighed by their length in bytes against the same budget value.
        mLruFileCache = new LruCache<String, File>(mCacheSize) {
            @Override
            protected int sizeOf(String key, File value) {
                return (int) value.length();
            }
        };
        // Waiting lists for images and file downloads start empty on every init.
        mLoadingUrlMap = new HashMap<String, ArrayList<ViewListenerEntity>>();
        mDownFileMap = new HashMap<String, ArrayList<IHttpProcessNotify>>();

    }

    /**
     * Uses one resource id for the before, failed and empty placeholders and asks for no size
     * bound, with -1 for both limits.
     */
    public boolean loadImage(ImageView imageView, String loadUrl, int defaultResId,
            LoadImageListener listener, int roundPx, ImageShowType showType) {
        return loadImage(imageView, loadUrl, defaultResId, defaultResId, defaultResId, listener,
                roundPx, true, showType, -1, -1, false, false, null);
    }

    /**
     * Loads with no placeholder and no listener. All URL overloads end in the private loadImage
     * further down.
     */
    public boolean loadImage(ImageView imageView, String loadUrl) {
        return loadImage(imageView, loadUrl, 0, null);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, LoadImageListener listener1) {
        return loadImage(imageView, loadUrl, 0, listener1);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId) {
        return loadImage(imageView, loadUrl, loadingResId, null);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId, int roundPx) {
        return loadImage(imageView, loadUrl, loadingResId, null, roundPx);
    }

    /**
     * Loads a MediaStore thumbnail for a row id on a worker thread. kind and options go straight
     * to Thumbnails.getThumbnail, and the single resource id serves as all three placeholders.
     */
    public boolean loadImageFromSystemDB(ImageView imageView, ContentResolver cr, int _id,
            int kind, Options options, int loadingResId) {
        return loadImageFromSystemDB(imageView, cr, _id, kind, options, loadingResId, loadingResId,
                loadingResId, null, 0, true, ImageShowType.IMAGE_CORNER_CENTERCROP);
    }

    /**
     * The int-based overloads default to center crop, the important cache, no size bound, fetching
     * on a memory miss, and no parent view.
     */
    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId,
            LoadImageListener listener) {
        return loadImage(imageView, loadUrl, loadingResId, loadingResId, loadingResId, listener, 0,
                true, ImageShowType.IMAGE_CORNER_CENTERCROP, -1, -1, false, false, null);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId,
            LoadImageListener listener1, int roundPx) {
        return loadImage(imageView, loadUrl, loadingResId, loadingResId, loadingResId, listener1,
                roundPx, true, ImageShowType.IMAGE_CORNER_CENTERCROP, -1, -1, false, false, null);
    }

    /**
     * A null options object falls back to the plain URL load. Otherwise every field is copied into
     * the full call, including the memory-only flag taken from isLoadCache.
     */
    public boolean loadImage(ImageView imageView, String loadUrl, DisplayImageOptions options) {
        if (options == null) {
            return loadImage(imageView, loadUrl);
        }
        return loadImage(imageView, loadUrl, options.getBeforeLoadingResId(),
                options.getFailedLoadingResId(), options.getEmptyLoadingResId(), null,
                options.getRoundPx(), options.isImportant(), options.getShowType(),
                options.getMaxWidth(), options.getMaxHeight(), options.isBackground(),
                options.isLoadCache(), null);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, DisplayImageOptions options,
            LoadImageListener listener1) {
        if (options == null) {
            return loadImage(imageView, loadUrl, listener1);
        }
        return loadImage(imageView, loadUrl, options.getBeforeLoadingResId(),
                options.getFailedLoadingResId(), options.getEmptyLoadingResId(), listener1,
                options.getRoundPx(), options.isImportant(), options.getShowType(),
                options.getMaxWidth(), options.getMaxHeight(), options.isBackground(),
                options.isLoadCache(), null);
    }

    /**
     * Passing false for isImportant sends the result to the soft cache instead of the LRU cache.
     */
    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId,
            LoadImageListener listener, boolean isImportant) {
        return loadImage(imageView, loadUrl, loadingResId, loadingResId, loadingResId, listener, 0,
                isImportant, ImageShowType.IMAGE_CORNER_CENTERCROP, -1, -1, false, false, null);
    }

    public boolean loadImage(ImageView imageView, String loadUrl, int loadingResId,
            LoadImageListener listener, int roundPx, boolean isImportant) {
        return loadImage(imageView, loadUrl, loadingResId, loadingResId, loadingResId, listener,
                roundPx, isImportant, ImageShowType.IMAGE_CORNER_CENTERCROP, -1, -1, false, false,
                null);
    }

    /**
     * Uses the row id as text in place of a URL, so getLocalCacheBitmapFromSystemDB later caches
     * id 42 with round 0 under "42+0@-1#-1". On a memory miss, saveRequestInfo decides whether
     * this call starts the thumbnail read or joins a pending one. Both cases return true, meaning
     * the request was handled, not that the image is already shown.
     */
    private boolean loadImageFromSystemDB(ImageView imageView, ContentResolver cr, int _id,
            int kind, Options options, int beforeLoadingResId, int failedLoadingResId,
            int emptyLoadingResId, LoadImageListener listener, int roundPx, boolean isImportant,
            ImageShowType showType) {
        boolean isSuccess = true;
        // A null resolver or negative id shows a placeholder and reports failure immediately,
        // without a background task.
        if (cr == null || _id < 0) {
            loadEmptyImage(imageView, null, beforeLoadingResId, failedLoadingResId,
                    emptyLoadingResId, listener);
            return false;
        }
        String url = _id + "";
        if (listener != null) {
            listener.onStart(imageView, url);
        }
        if (beforeLoadingResId != 0) {
            imageView.setImageResource(beforeLoadingResId);
        }
        isSuccess = loadMemoryImage(imageView, url, beforeLoadingResId, failedLoadingResId,
                listener, roundPx, isImportant, -1, -1, false);
        if (!isSuccess) {
            boolean isRequest = saveRequestInfo(imageView, listener, beforeLoadingResId,
                    failedLoadingResId, emptyLoadingResId, roundPx, showType, -1, -1, false, url,
                    isImportant);
            if (isRequest) {
                loadImageFromSystemDB(cr, _id, kind, options, imageView, roundPx, isImportant,
                        showType, -1, -1, false, listener);
                isSuccess = true;
            } else {
                isSuccess = true;
            }

        }
        return isSuccess;
    }

    /**
     * Core of the URL overloads. An empty URL ends at once with a placeholder and false. Otherwise
     * it reports the start, sets the before-loading placeholder and searches memory. On a miss the
     * view is either left alone (memory-only mode) or joined to the URL's waiting list, and the
     * first waiter queues a download. Every path past the empty check returns true.
     */
    private boolean loadImage(ImageView imageView, String loadUrl, int beforeLoadingResId,
            int failedLoadingResId, int emptyLoadingResId, LoadImageListener listener, int roundPx,
            boolean isImportant, ImageShowType showType, int maxWidth, int maxHeight,
            boolean isBackGround, boolean isLoadMemory, View parentView) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(loadUrl)) {
            loadEmptyImage(imageView, loadUrl, beforeLoadingResId, failedLoadingResId,
                    emptyLoadingResId, listener);
            return false;
        }
        if (listener != null) {
            listener.onStart(imageView, loadUrl);
        }

        if (imageView != null && beforeLoadingResId != 0) {
            imageView.setImageResource(beforeLoadingResId);
        }
        // Non-file URLs are normalized with convertUrl, so memory keys, tags and cache paths all
        // share one form.
        if (!loadUrl.startsWith("file://")) {
            loadUrl = FileCacheUtils.convertUrl(loadUrl);
        }
        isSuccess = loadMemoryImage(imageView, loadUrl, beforeLoadingResId, failedLoadingResId,
                listener, roundPx, isImportant, maxWidth, maxHeight, isBackGround);
        if (!isSuccess) {
            // With a view present and isLoadMemory set, the call is memory-only. A miss clears the
            // tag so no pending delivery lands on this view, and no fetch starts.
            if (imageView != null && isLoadMemory) {
                imageView.setTag(IMAGEVIEW_KEY, null);
                isSuccess = isLoadMemory;
            } else {
                // saveRequestInfo returns true only for the first waiter on this URL. Later
                // waiters ride on the fetch already queued, so one URL is fetched once however
                // many views ask for it.
                boolean isRequest = saveRequestInfo(imageView, listener, beforeLoadingResId,
                        failedLoadingResId, emptyLoadingResId, roundPx, showType, maxWidth,
                        maxHeight, isBackGround, loadUrl, isImportant);
                if (isRequest) {
                    // 加载网络URL图片
                    CacheFileType cacheFileType = isImportant ? CacheFileType.IMAGE_IMPORTANCE
                            : CacheFileType.IMAGE_UNIMPORTANCE;
                    // Importance also chooses the disk cache area, the same type that
                    // getCacheBitmap searches later.
                    String targetDir = FileCacheUtils.findAndCreateIfNotExistsCacheFilePath(loadUrl,
                            cacheFileType);
                    downLoadImage(imageView, loadUrl, targetDir, listener, roundPx, isImportant,
                            showType, maxWidth, maxHeight, isBackGround, listener);
                    isSuccess = true;
                } else {
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    private void downLoadImage(final ImageView imageView, final String loadUrl,
            String savePicturePath, final LoadImageListener listener, final int roundPx,
            final boolean isImportant, final ImageShowType showType, final int maxWidth,
            final int maxHeight, boolean isBackGround, final LoadImageListener loadImageListener) {
        // An empty save path falls back to the directory that FileCacheUtils gives for a null
        // type.
        final String targetPath = TextUtils.isEmpty(savePicturePath) ? FileCacheUtils
                .getFileDirByType(null) : savePicturePath;
        Thread thread = new Thread() {
            public void run() {
                if (loadUrl.startsWith("file://")) {
                    loadLocalImage(imageView, loadUrl, loadImageListener, roundPx, isImportant,
                            showType, maxWidth, maxHeight);
                    return;
                }
                String loadUrl1 = loadUrl;
                // A disk cache hit ends the task without using the network; loadCacheImage also
                // puts the bitmap into memory.
                boolean isLoadSuccess = loadCacheImage(loadUrl1, loadImageListener, roundPx,
                        isImportant, showType, maxWidth, maxHeight);
                if (!isLoadSuccess) {
                    FileCacheUtils.debugMsg(tag, "开始加载：" + loadUrl1);
                    RequestInfo requestInfo = new RequestInfo(loadUrl);
                    requestInfo.setDownloadFile(targetPath);
                    HttpNetWork httpNetwork = HttpNetWork.getInstance();
                    requestInfo.setProcessNotifyCallback(new IHttpProcessNotify() {

                        @Override
                        public void onSuccess(String loadUrl1, File file) {
                            Bitmap bitmap = FileCacheUtils.getDecodeImage(file.getPath());
                            // A download that decodes to nothing, or to a zero-size bitmap, is
                            // turned into a failure, so views get the failed placeholder instead
                            // of a blank image.
                            if (bitmap == null || FileCacheUtils.getBitmapsize(bitmap) == 0) {
                                onFailed(loadUrl1, null, "file is null");
                                return;
                            }
                            // Passing true asks loadImageSuccess to build and cache the display
                            // bitmap for each view, because nothing from this download has been
                            // cached yet.
                            loadImageSuccess(loadUrl1, bitmap, true);
                        }

                        @Override
                        public void onProcessChange(String loadUrl1, long total, long current) {
                            loadImageProcess(loadUrl1, total, current);
                        }

                        @Override
                        public void onFailed(String loadUrl1, Exception e, String exMsg) {
                            loadImageFailed(loadUrl1, e, exMsg, DOWNLOAD_IMAGE_FAILED);
                        }

                    });
                    httpNetwork.doGetRequest(requestInfo, true);
                }

            };
        };
        // The pool runs the task on one of its five threads, so at most five loads and downloads
        // run at once and the rest wait in its queue.
        executorService.execute(thread);
    }

    /**
     * Reads a MediaStore thumbnail on the pool. There is no disk cache step, because the content
     * provider supplies the image.
     */
    private void loadImageFromSystemDB(final ContentResolver cr, final int _id, final int kind,
            final Options options, final ImageView imageView, final int roundPx,
            final boolean isImportant, final ImageShowType showType, final int maxWidth,
            final int maxHeight, boolean isBackGround, final LoadImageListener loadImageListener) {
        Thread thread = new Thread() {
            public void run() {
                loadLocalImageFromSystemDB(cr, _id, kind, options, imageView, loadImageListener,
                        roundPx, isImportant, showType, maxWidth, maxHeight);
            };
        };
        executorService.execute(thread);
    }

    /**
     * Delivers one decoded bitmap to every view waiting for its URL. It is synchronized with
     * saveRequestInfo, so no view joins the list while it is walked. Each visible view whose tag
     * still starts with its URL gets a display bitmap, optionally cached, and a success message is
     * posted for it. The list is then removed, so a later request starts a fresh load.
     */
    private synchronized void loadImageSuccess(String loadUrl1, Bitmap bitmap, boolean isNeedCache) {
        ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl1);
        if (arrayList == null) {
            arrayList = new ArrayList<ViewListenerEntity>();
        }
        // 通知每一个ImageView ，，因为并不知道是哪一个ImageView 加载成功
        for (ViewListenerEntity viewEntity : arrayList) {
            if (arrayList == null || arrayList.size() == 0) {
                break;
            }
            ImageView image = viewEntity.getImageView();
            loadUrl1 = viewEntity.getUrl();
            // A null view turns into the text "null" here, which fails the startsWith test below
            // for ordinary URLs.
            String tag = "" + (image == null ? null : image.getTag(IMAGEVIEW_KEY));
            if (tag != null && tag.startsWith(loadUrl1) && image.getVisibility() == View.VISIBLE) {
                viewEntity.setOriginalBitmap(bitmap);
                if (isNeedCache) {
                    // The display options are read back from each view's own tag, so views sharing
                    // one download can still differ in rounding and size. For example, the tag
                    // "pic.png+8@200#100*1&2" gives round 8, which takes the rounded branch and
                    // ignores the size bounds.
                    DisplayImageOptions options = decodeImageTag(tag);
                    int round = options.getRoundPx();
                    boolean isImportant = options.isImportant();
                    // Rounding wins over scaling. Scaling applies only when no rounding is
                    // requested and at least one bound is not -1; with both bounds at -1 the
                    // original bitmap is shown.
                    if (round > 0) {
                        Bitmap shaderBitmap = FileCacheUtils.getRoundedCornerBitmap(image, bitmap,
                                round, options.getShowType());
                        viewEntity.setBitmap(shaderBitmap);
                        if (isImportant) {
                            // The cache key combines URL, round and both bounds, as in
                            // "pic.png+8@200#100", so the same image at different sizes gets
                            // separate entries.
                            addBitmapToMemeryCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), shaderBitmap);
                        } else {
                            addBitmapToSoftCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), shaderBitmap);
                        }
                    } else if (options.getMaxWidth() == -1 && options.getMaxHeight() == -1) {
                        viewEntity.setBitmap(bitmap);
                        if (isImportant) {
                            addBitmapToMemeryCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), bitmap);
                        } else {
                            addBitmapToSoftCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), bitmap);
                        }
                    } else {
                        Bitmap needBitmap = FileCacheUtils.getZoomImage(bitmap,
                                options.getMaxWidth(), options.getMaxHeight());
                        viewEntity.setBitmap(needBitmap);
                        if (isImportant) {
                            addBitmapToMemeryCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), needBitmap);
                        } else {
                            addBitmapToSoftCache(
                                    getLoadingUrlKey(loadUrl1, round, options.getMaxWidth(),
                                            options.getMaxHeight()), needBitmap);
                        }
                    }
                } else {
                    // Callers that pass false have already transformed and cached the bitmap, so
                    // it is shown as it is.
                    viewEntity.setBitmap(bitmap);
                }
                Message msg = new Message();
                msg.what = DOWNLOAD_IMAGE_SUCCESS;
                msg.obj = viewEntity;
                mHandler.sendMessage(msg);
            }
        }

        // Removing the list ends this request. Views that asked while it ran had already joined
        // the list and were served in the loop above.
        mLoadingUrlMap.remove(loadUrl1);
    }

    /**
     * Posts msgWhat, either the failed or the empty code, for each visible waiting view whose tag
     * still matches, keeping the exception and message on the entity. It then removes the list so
     * the next request retries.
     */
    private synchronized void loadImageFailed(String loadUrl1, Exception e, String exMsg, int msgWhat) {
        ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl1);
        for (ViewListenerEntity viewEntity : arrayList) {
            ImageView image = viewEntity.getImageView();
            String tag = "" + (image == null ? null : image.getTag(IMAGEVIEW_KEY));
            if (tag != null && tag.startsWith(loadUrl1) && image.getVisibility() == View.VISIBLE) {
                viewEntity.setException(e);
                viewEntity.setExMsg(exMsg);
                Message msg = new Message();
                msg.what = msgWhat;
                msg.obj = viewEntity;
                mHandler.sendMessage(msg);
            }
        }
        mLoadingUrlMap.remove(loadUrl1);
    }

    /**
     * Copies the progress onto each waiting entity and posts it. The list stays in place because
     * the load has not finished.
     */
    private synchronized void loadImageProcess(String loadUrl1, long total, long current) {
        ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl1);
        for (ViewListenerEntity viewEntity : arrayList) {
            viewEntity.getImageView();
            viewEntity.getLoadImageListener();
            viewEntity.setTotal(total);
            viewEntity.setCurrent(current);
            Message msg = new Message();
            msg.what = DOWNLOAD_IMAGE_PROCESS;
            msg.obj = viewEntity;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * Stamps the view's tag and records the view as a waiter for the URL. It returns true only
     * when it creates a new list, which tells the caller to start the fetch; false means a fetch
     * is already pending. A view already in the list is not added twice, but its tag is still
     * updated to the new options.
     */
    private synchronized boolean saveRequestInfo(ImageView imageView, LoadImageListener listener,
            int beforeLoadingResId, int failedLoadingResId, int emptyLoadingResId, int roundPx,
            ImageShowType showType, int maxWidth, int maxHeight, boolean isBackGround,
            String loadUrl, boolean isImportant) {
        if (loadUrl.startsWith("file://")) {
            loadUrl = loadUrl.replaceAll("file://", "");
        }
        if (imageView != null) {
            // For example, "pic.png" with round 8, bounds 200 and 100, background true and
            // IMAGE_SCALE_ZOOM gives the tag "pic.png+8@200#100*1&2".
            imageView.setTag(IMAGEVIEW_KEY,
                    getImageTag(loadUrl, roundPx, maxWidth, maxHeight, isBackGround, showType));
        }
        // If the key is present but maps to null, the code falls through to create a new list and
        // treats this call as the first waiter.
        if (mLoadingUrlMap.containsKey(loadUrl)) {
            ArrayList<ViewListenerEntity> arrayList = mLoadingUrlMap.get(loadUrl);
            if (arrayList != null) {
                boolean isContains = false;
                for (ViewListenerEntity viewEntity : arrayList) {
                    if (viewEntity.getImageView() == imageView) {
                        isContains = true;
                        break;
                    }
                }
                if (!isContains) {
                    ViewListenerEntity entity = new ViewListenerEntity();
                    entity.setImageView(imageView);
                    entity.setUrl(loadUrl);
                    entity.setLoadImageListener(listener);
                    entity.setEmptyResId(emptyLoadingResId);
                    entity.setBeforeResId(beforeLoadingResId);
                    entity.setFailedResId(failedLoadingResId);
                    entity.setBackGround(isBackGround);
                    entity.setMaxHeight(maxHeight);
                    entity.setMaxWidth(maxWidth);
                    entity.setRoundPx(roundPx);
                    entity.setShowType(showType);
                    entity.setImportant(isImportant);

                    arrayList.add(entity);
                    mLoadingUrlMap.put(loadUrl, arrayList);
                }
                return false;
            }
        }
        ArrayList<ViewListenerEntity> imageList = new ArrayList<ViewListenerEntity>();
        ViewListenerEntity entity = new ViewListenerEntity();
        entity.setImageView(imageView);
        entity.setUrl(loadUrl);
        entity.setLoadImageListener(listener);
        entity.setEmptyResId(emptyLoadingResId);
        entity.setBeforeResId(beforeLoadingResId);
        entity.setFailedResId(failedLoadingResId);
        entity.setBackGround(isBackGround);
        entity.setMaxHeight(maxHeight);
        entity.setMaxWidth(maxWidth);
        entity.setRoundPx(roundPx);
        entity.setShowType(showType);
        entity.setImportant(isImportant);

        imageList.add(entity);
        mLoadingUrlMap.put(loadUrl, imageList);
        return true;
    }

    /**
     * Disk cache step for network URLs. A false result tells the worker to go to the network.
     */
    private boolean loadCacheImage(String loadUrl, LoadImageListener listener1, int roundPx,
            boolean isImportant, ImageShowType showType, int maxWidth, int maxHeight) {
        Bitmap cacheBitmap = getCacheBitmap(loadUrl, isImportant, roundPx, showType, maxWidth,
                maxHeight);
        if (cacheBitmap != null) {
            loadImageSuccess(loadUrl, cacheBitmap, false);
            return true;
        }
        return false;
    }

    private boolean loadLocalImage(ImageView imageView, String loadUrl,
            LoadImageListener listener1, int roundPx, boolean isImportant, ImageShowType showType,
            int maxWidth, int maxHeight) {
        FileCacheUtils.debugMsg(tag, "加载本地Image|url:" + loadUrl);
        loadUrl = FileCacheUtils.convertLocalUrl(loadUrl);
        Bitmap bitmap = getLocalCacheBitmap(loadUrl, isImportant, roundPx, showType, maxWidth,
                maxHeight);
        if (bitmap != null) {
            loadImageSuccess(loadUrl, bitmap, false);
            return true;
        } else {
            loadImageFailed(loadUrl, null, null, DOWNLOAD_IMAGE_EMPTY);
        }
        return false;
    }

    /**
     * Follows the same pattern for a thumbnail, reporting under the id as text, which is the key
     * loadImageFromSystemDB registered.
     */
    private boolean loadLocalImageFromSystemDB(ContentResolver cr, int _id, int kind,
            Options options, ImageView imageView, LoadImageListener loadImageListener, int roundPx,
            boolean isImportant, ImageShowType showType, int maxWidth, int maxHeight) {
        FileCacheUtils.debugMsg(tag, "加载系统图库图片Image|_id:" + _id);
        String url = _id + "";
        Bitmap bitmap = getLocalCacheBitmapFromSystemDB(cr, _id, kind, options, isImportant,
                roundPx, showType, maxWidth, maxHeight);
        if (bitmap != null) {
            loadImageSuccess(url, bitmap, false);
            return true;
        } else {
            loadImageFailed(url, null, null, DOWNLOAD_IMAGE_EMPTY);
        }
        return false;
    }

    /**
     * Shows the first non-zero placeholder in the order empty, failed, before, and clears the tag
     * so no pending delivery overrides it. It then reports failure to the listener synchronously
     * on the caller's thread. If the view is null, only the listener is told.
     */
    private void loadEmptyImage(ImageView imageView, String loadUrl, int beforeLoadingResId,
            int failedLoadingResId, int emptyLoadingResId, LoadImageListener listener1) {
        if (imageView != null) {
            if (emptyLoadingResId != 0) {
                imageView.setImageResource(emptyLoadingResId);
            } else if (failedLoadingResId != 0) {
                imageView.setImageResource(failedLoadingResId);
            } else if (beforeLoadingResId != 0) {
                imageView.setImageResource(beforeLoadingResId);
            }
            imageView.setTag(IMAGEVIEW_KEY, null);
        }
        if (listener1 != null) {
            listener1.onResult(imageView, loadUrl, false, null);
        }
        FileCacheUtils.debugMsg(tag, "url:" + loadUrl + "       |url==null");
    }

    /**
     * Looks only in the memory tier chosen by isImportant, keyed by the normalized URL plus round
     * and bounds. A hit needs both a view and a non-empty bitmap; the bitmap is shown and reported
     * at once, and the tag is cleared so any delivery still pending for this view is dropped.
     * Without a view, even a hit returns false.
     */
    private boolean loadMemoryImage(ImageView imageView, String loadUrl, int beforeLoadingResId,
            int failedLoadingResId, LoadImageListener listener1, int roundPx, boolean isImportant,
            int maxWidth, int maxHeight, boolean isBackGround) {
        if (!loadUrl.startsWith("file://")) {
            loadUrl = FileCacheUtils.convertUrl(loadUrl);
        } else {
            loadUrl = FileCacheUtils.convertLocalUrl(loadUrl);
        }
        Bitmap bitmap = null;
        if (isImportant) {
            // 首先检索Lru缓存
            bitmap = getBitmapFromMemCache(getLoadingUrlKey(loadUrl, roundPx, maxWidth, maxHeight));
        } else {
            // 首先检索软引用缓存
            bitmap = getBitmapFromSoftCache(getLoadingUrlKey(loadUrl, roundPx, maxWidth, maxHeight));
        }
        if (imageView != null && bitmap != null && FileCacheUtils.getBitmapsize(bitmap) > 0) {
            imageView.setImageBitmap(bitmap);
            imageView.setTag(IMAGEVIEW_KEY, null);
            if (listener1 != null) {
                listener1.onResult(imageView, loadUrl, true, bitmap);
            }
            return true;
        } else {
            // On a miss the before-loading image is shown, or the failed image when no
            // before-loading image is given.
            if (imageView != null) {
                if (beforeLoadingResId == 0) {
                    if (failedLoadingResId != 0) {
                        imageView.setImageResource(failedLoadingResId);
                    }
                } else {
                    imageView.setImageResource(beforeLoadingResId);
                }
            }
        }
        return false;
    }

    /**
     * 用于直接加载资源文件图片
     * 
     * @param imageView
     *            需要加载到的ImageView
     * @param resId
     *            资源文件id
     */
    public void loadImage(ImageView imageView, int resId) {
        // Clearing the tag first stops a URL load still pending for this view from replacing the
        // resource image later.
        imageView.setTag(IMAGEVIEW_KEY, null);
        // Resource bitmaps are stored in the LRU cache under the id as text, so resource id 42 is
        // stored under "42".
        Bitmap bitmap = getBitmapFromMemCache(resId + "");
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            bitmap = FileCacheUtils.getBitMapByResId(mContext, resId);
            addBitmapToMemeryCache(resId + "", bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * With isCache false the soft cache is used instead, so the bitmap can be reclaimed under
     * memory pressure.
     */
    public void loadImage(ImageView imageView, int resId, boolean isCache) {
        if (isCache) {
            loadImage(imageView, resId);
        } else {
            imageView.setTag(IMAGEVIEW_KEY, null);
            Bitmap bitmap = getBitmapFromSoftCache(resId + "");
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                bitmap = FileCacheUtils.getBitMapByResId(mContext, resId);
                addBitmapToSoftCache(resId + "", bitmap);
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * Reads the disk copy from the cache area chosen by importance and skips missing or empty
     * files. It applies the same rounding-or-scaling rule as loadImageSuccess and stores the
     * result in the matching memory tier. For example, round 0 with bounds -1 and 300 still
     * scales, since only one bound needs to differ from -1.
     */
    private Bitmap getCacheBitmap(String picturePath, boolean isImportant, int roundPx,
            ImageShowType showType, int maxWidth, int maxHeight) {
        CacheFileType type = isImportant ? CacheFileType.IMAGE_IMPORTANCE
                : CacheFileType.IMAGE_UNIMPORTANCE;
        boolean isFileExists = FileCacheUtils.isCacheFileExists(picturePath, type);
        if (isFileExists) {
            long size1 = FileCacheUtils.getFileSize(picturePath, type);
            if (size1 > 0) {
                Bitmap mBitmap = FileCacheUtils.getBitmap(picturePath, type);
                if (mBitmap != null && FileCacheUtils.getBitmapsize(mBitmap) > 0) {
                    if (roundPx > 0) {
                        mBitmap = FileCacheUtils.getRoundedCornerBitmap(null, mBitmap, roundPx,
                                showType);
                    } else if (maxWidth != -1 || maxHeight != -1) {
                        mBitmap = FileCacheUtils.getZoomImage(mBitmap, maxWidth, maxHeight);
                    }
                    if (isImportant) {
                        addBitmapToMemeryCache(
                                getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight), mBitmap);
                    } else {
                        addBitmapToSoftCache(
                                getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight), mBitmap);
                    }
                    return mBitmap;
                }
            }
        }
        return null;
    }

    /**
     * Same steps as getCacheBitmap, except that it reads the given path directly instead of a
     * cache file, and the path must be an existing, non-empty regular file.
     */
    private Bitmap getLocalCacheBitmap(String picturePath, boolean isImportant, int roundPx,
            ImageShowType showType, int maxWidth, int maxHeight) {
        File file = new File(picturePath);
        if (file != null && file.isFile() && file.exists()) {
            long size1 = file.length();
            if (size1 > 0) {
                Bitmap mBitmap = FileCacheUtils.getDecodeImage(picturePath);
                if (mBitmap != null && FileCacheUtils.getBitmapsize(mBitmap) > 0) {
                    if (roundPx > 0) {
                        mBitmap = FileCacheUtils.getRoundedCornerBitmap(null, mBitmap, roundPx,
                                showType);
                    } else if (maxWidth != -1 || maxHeight != -1) {
                        mBitmap = FileCacheUtils.getZoomImage(mBitmap, maxWidth, maxHeight);
                    }
                    if (isImportant) {
                        addBitmapToMemeryCache(
                                getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight), mBitmap);
                    } else {
                        addBitmapToSoftCache(
                                getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight), mBitmap);
                    }
                    return mBitmap;
                }
            }
        }
        return null;
    }

    /**
     * A null resolver or negative id returns null before any query. The thumbnail is transformed
     * like the other sources and cached under the id as text plus round and bounds, for example
     * "42+0@-1#-1".
     */
    private Bitmap getLocalCacheBitmapFromSystemDB(ContentResolver cr, int _id, int kind,
            Options options, boolean isImportant, int roundPx, ImageShowType showType,
            int maxWidth, int maxHeight) {
        if (cr == null || _id < 0) {
            return null;
        }
        Bitmap mBitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, _id, kind, options);
        if (mBitmap != null && FileCacheUtils.getBitmapsize(mBitmap) > 0) {
            if (roundPx > 0) {
                mBitmap = FileCacheUtils.getRoundedCornerBitmap(null, mBitmap, roundPx, showType);
            } else if (maxWidth != -1 || maxHeight != -1) {
                mBitmap = FileCacheUtils.getZoomImage(mBitmap, maxWidth, maxHeight);
            }
            String picturePath = _id + "";
            if (isImportant) {
                addBitmapToMemeryCache(getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight),
                        mBitmap);
            } else {
                addBitmapToSoftCache(getLoadingUrlKey(picturePath, roundPx, maxWidth, maxHeight),
                        mBitmap);
            }
            return mBitmap;
        }
        return null;
    }

    /**
     * Looks for a cached GIF file first in the file LRU cache and then on disk in the GIF cache
     * area. A non-empty disk file is remembered in the LRU cache under the same path string.
     */
    private File getCacheGifFile(String picturePath) {
        File file = getFileFromMemCache(picturePath);
        if (file == null) {
            CacheFileType type = CacheFileType.IMAGE_GIF;
            boolean isFileExists = FileCacheUtils.isCacheFileExists(picturePath, type);
            if (!isFileExists) {
                return null;
            }
            long size1 = FileCacheUtils.getFileSize(picturePath, type);
            if (size1 != 0) {
                String gifPath = FileCacheUtils.findAndCreateIfNotExistsCacheFilePath(picturePath,
                        CacheFileType.IMAGE_GIF);
                file = new File(gifPath);
                if (file != null) {
                    addFileToMemeryCache(picturePath, file);
                }
            }
        }
        return file;
    }

    /**
     * Treats the string as a local path. An existing, non-empty regular file is cached and
     * returned; otherwise the result is null.
     */
    private File getLocalCacheFile(String loadUrl) {
        File file = getFileFromMemCache(loadUrl);
        if (file == null) {
            file = new File(loadUrl);
            if (file != null && file.isFile() && file.exists()) {
                long size1 = file.length();
                if (size1 > 0) {
                    addFileToMemeryCache(loadUrl, file);
                    return file;
                }
            }
            return null;
        }
        return file;
    }

    /**
     * 往内存缓存添加bitmap
     * 
     * @param key
     * @param bitmap
     */
    private void addBitmapToMemeryCache(String key, Bitmap bitmap) {
        // Keeps the first stored bitmap for a key. A later put for the same key is ignored while
        // the first is still usable, and null bitmaps are never stored.
        if (getBitmapFromMemCache(key) == null && bitmap != null)
            mLruImageCache.put(key, bitmap);
    }

    /**
     * 从内存缓存中获取一个bitmap
     * 
     * @param key
     * @return
     */
    private Bitmap getBitmapFromMemCache(String key) {
        Bitmap bitmap = mLruImageCache.get(key);
        // An entry whose bitmap reports zero size is removed and treated as a miss, so a later add
        // can store a fresh one.
        if (bitmap == null || FileCacheUtils.getBitmapsize(bitmap) <= 0) {
            mLruImageCache.remove(key);
            return null;
        }
        return bitmap;
    }

    private void addFileToMemeryCache(String key, File file) {
        // Applies the same first-stored-wins rule to the file cache, and null files are never
        // stored.
        if (getFileFromMemCache(key) == null && file != null) {
            mLruFileCache.put(key, file);
        }
    }

    private File getFileFromMemCache(String key) {
        File file = mLruFileCache.get(key);
        if (file == null) {
            mLruFileCache.remove(key);
            return null;
        }
        return file;
    }

    /**
     * 往软引用缓存添加bitmap
     * 
     * @param key
     * @param bitmap
     */
    private void addBitmapToSoftCache(String key, Bitmap bitmap) {
        // Adds a soft reference unless a live one already exists. The lookup removes a cleared
        // entry first, so it gets replaced.
        if (getBitmapFromSoftCache(key) == null && bitmap != null)
            mSoftImageCache.put(key, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * 从软引用内存缓存中获取一个bitmap
     * 
     * @param key
     * @return
     */
    private Bitmap getBitmapFromSoftCache(String key) {
        SoftReference<Bitmap> ref = mSoftImageCache.get(key);
        if (ref != null) {
            Bitmap bitmap = ref.get();
            // A cleared reference is removed from the map so dead keys do not pile up.
            if (bitmap == null) {
                mSoftImageCache.remove(key);
                return null;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Builds the memory cache key from URL, round and bounds, so "pic.png" with 0, -1 and -1 gives
     * "pic.png+0@-1#-1". It matches the tag from getImageTag minus the background and show-type
     * fields.
     */
    private String getLoadingUrlKey(String loadUrl, int roundPx, int maxWidth, int maxHeight) {
        return loadUrl + "+" + roundPx + "@" + maxWidth + "#" + maxHeight;
    }

    /**
     * Reads the round value between the last "+" and the last "@", so "pic.png+8@-1#-1" gives 8.
     * Only a bad number is caught, which is logged and yields 0.
     */
    private int getRoundPxByKey(String loadUrlKey) {

        int roundPx = 0;
        try {
            String roundPxString = loadUrlKey.substring(loadUrlKey.lastIndexOf("+") + 1,
                    loadUrlKey.lastIndexOf("@"));
            roundPx = Integer.parseInt(roundPxString);
        } catch (NumberFormatException e) {
            FileCacheUtils.errorMsg(tag, e);
        }
        return roundPx;
    }

    /**
     * Returns all text before the last "+", so "a+b.png+0@-1#-1" gives "a+b.png" even though the
     * URL contains a "+" of its own. An empty key gives null.
     */
    private String getLoadurlByKey(String loadUrlKey) {
        String loadUrl = null;
        if (!TextUtils.isEmpty(loadUrlKey)) {
            try {
                loadUrl = loadUrlKey.substring(0, loadUrlKey.lastIndexOf("+"));
            } catch (Exception e) {
                FileCacheUtils.errorMsg(tag, e);
            }
        }
        return loadUrl;
    }

    /**
     * The tag layout is URL+round@width#height*background&show. Background is written as 1 or 0,
     * the three listed show types as 0, 1 or 2, and any other type stays 0.
     */
    private String getImageTag(String loadUrl, int roundPx, int maxWidth, int maxHeight,
            boolean isBackGround, ImageShowType showType) {
        int background = isBackGround ? 1 : 0;
        int tag1 = 0;
        switch (showType) {
            case IMAGE_CORNER_CENTERCROP:
                tag1 = 0;
                break;
            case IMAGE_CORNER_EQUALITY:
                tag1 = 1;
                break;
            case IMAGE_SCALE_ZOOM:
                tag1 = 2;
                break;
        }
        return loadUrl + "+" + roundPx + "@" + maxWidth + "#" + maxHeight + "*" + background + "&"
                + tag1;
    }

    /**
     * Reverses getImageTag by cutting between the last "+", "@", "#", "*" and "&". Searching from
     * the end means the same markers inside the URL do not disturb the parse. An unknown show-type
     * code falls back to center crop, a bad number returns null after logging, and importance is
     * left to the builder's default because the tag does not carry it.
     */
    private DisplayImageOptions decodeImageTag(String imageTag) {
        try {
            int roundPx = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf("+") + 1,
                    imageTag.lastIndexOf("@")));
            int maxWidth = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf("@") + 1,
                    imageTag.lastIndexOf("#")));
            int maxHeight = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf("#") + 1,
                    imageTag.lastIndexOf("*")));
            int background = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf("*") + 1,
                    imageTag.lastIndexOf("&")));
            boolean isBackGround = background == 1 ? true : false;
            int tag1 = Integer.parseInt(imageTag.substring(imageTag.lastIndexOf("&") + 1));
            ImageShowType showType = ImageShowType.IMAGE_CORNER_CENTERCROP;
            switch (tag1) {
                case 0:
                    showType = ImageShowType.IMAGE_CORNER_CENTERCROP;
                    break;
                case 1:
                    showType = ImageShowType.IMAGE_CORNER_EQUALITY;
                    break;
                case 2:
                    showType = ImageShowType.IMAGE_SCALE_ZOOM;
                    break;
            }
            return new DisplayImageOptions.Builder().setRoundPx(roundPx).setMaxWidth(maxWidth)
                    .setMaxHeight(maxHeight).setBackground(isBackGround).setShowType(showType)
                    .build();
        } catch (NumberFormatException e) {
            FileCacheUtils.errorMsg(tag, e);
            return null;
        }
    }

    /**
     * 关闭线程池
     */
    private synchronized void cancelTask() {
        // shutdownNow interrupts running workers and drops queued ones. Because the field is then
        // null, init must run before the next load or download.
        if (executorService != null) {
            executorService.shutdownNow();
            executorService = null;
        }
    }

    /**
     * Downloads to an explicit path with the file caches enabled.
     */
    public void downLoadFile(String picturePath, String targetPath, IHttpProcessNotify listener) {
        downLoadFile(picturePath, targetPath, listener, true);

    }

    /**
     * Only looks, never downloads. It returns the file at this URL's cache path if it exists as a
     * regular file, otherwise null. A null path from the lookup makes the File constructor throw,
     * which is swallowed and also gives null.
     */
    public File downLoadFileFromCache(String picturePath, CacheFileType targetPath) {
        String filePath = FileCacheUtils.findCacheFilePath(picturePath, targetPath);
        try {
            File file = new File(filePath);
            if (file != null && file.exists() && file.isFile()) {
                return file;
            }
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Resolves the cache path for this URL and type, creating it if needed, then downloads there
     * with caching on.
     */
    public void downLoadFile(String picturePath, CacheFileType cacheType, IHttpProcessNotify listener) {
        String targetPath = FileCacheUtils.findAndCreateIfNotExistsCacheFilePath(picturePath,
                cacheType);
        downLoadFile(picturePath, targetPath, listener, true);

    }

    /**
     * 下载文件
     * 
     * @param loadUrl
     *            资源URL路径
     * @param filePath
     *            下载后保存的路径，路径为空时使用默认路径
     */
    private void downLoadFile(final String loadUrl, final String filePath,
            final IHttpProcessNotify listener, final boolean isFromCache) {
        // Checks run in this order: an empty URL fails at once, and a non-http(s) string is handed
        // back as a local file. With caching on, the soft cache and then the disk copy at the save
        // path can answer. A URL already downloading just gains this listener; otherwise a new
        // shared download is queued. Early answers call the listener on the caller's thread, while
        // network results arrive on the handler thread.
        if (TextUtils.isEmpty(loadUrl)) {
            if (listener != null) {
                listener.onFailed(loadUrl, new Exception("loadUrl is null"), "loadUrl is null");
            }
            return;
        }
        final String savePicturePath = TextUtils.isEmpty(filePath) ? FileCacheUtils
                .getFileDirByType(null) : filePath;
        if (!loadUrl.startsWith("http://") && !loadUrl.startsWith("https://")) {
            File file = new File(loadUrl);
            if (listener != null) {
                listener.onSuccess(loadUrl, file);
            }
            return;
        }
        if (isFromCache) {
            try {
                // The soft cache is keyed by save path, not URL, so two URLs saved to the same
                // path share one entry.
                if (mSoftFileCache.containsKey(savePicturePath)) {
                    SoftReference<File> ref = mSoftFileCache.get(savePicturePath);
                    File file = ref.get();
                    if (file != null && file.exists() && file.isFile()) {
                        if (listener != null) {
                            listener.onSuccess(loadUrl, file);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
            }
            File file = new File(savePicturePath);
            boolean isExist = file.exists();
            // An existing non-empty file at the save path counts as already downloaded; it is
            // reported and remembered in the soft cache.
            if (isExist && file.isFile() && file.length() > 0) {
                if (listener != null) {
                    listener.onSuccess(loadUrl, file);
                }
                mSoftFileCache.put(savePicturePath, new SoftReference<File>(file));
                return;
            }
        }
        // Joining keeps a single network request per URL. A listener equal to one already in the
        // list is not added again, and the handler skips null listeners.
        if (mDownFileMap.containsKey(loadUrl)) {
            ArrayList<IHttpProcessNotify> arrayList = mDownFileMap.get(loadUrl);
            if (!arrayList.contains(listener)) {
                arrayList.add(listener);
                mDownFileMap.put(loadUrl, arrayList);
            }
            return;
        }
        // The list is registered before the task is queued, so calls arriving while the task runs
        // join it instead of starting a second request.
        ArrayList<IHttpProcessNotify> notifyList = new ArrayList<IHttpProcessNotify>();
        notifyList.add(listener);
        mDownFileMap.put(loadUrl, notifyList);
        final RequestInfo requestInfo = new RequestInfo(loadUrl);
        requestInfo.setDownloadFile(savePicturePath);
        Thread thread = new Thread() {

            public void run() {
                HttpNetWork httpNetwork = HttpNetWork.getInstance();
                requestInfo.setProcessNotifyCallback(new IHttpProcessNotify() {

                    @Override
                    public void onSuccess(String loadUrl, File file) {

                        // Only cache-enabled downloads are remembered by their save path.
                        if (isFromCache) {
                            mSoftFileCache.put(savePicturePath, new SoftReference<File>(file));
                        }
                        DownLoadEntity downLoad = new DownLoadEntity();
                        downLoad.setFile(file);
                        downLoad.setUrl(loadUrl);
                        // Results are wrapped and posted instead of delivered here, so listeners
                        // run on the handler thread rather than a pool thread.
                        Message msg = new Message();
                        msg.what = DOWNLOAD_SUCCESS;
                        msg.obj = downLoad;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onProcessChange(String loadUrl, long total, long current) {

                        DownLoadEntity downLoad = new DownLoadEntity();
                        downLoad.setTotal(total);
                        downLoad.setCurrent(current);
                        downLoad.setUrl(loadUrl);
                        Message msg = new Message();
                        msg.what = DOWNLOAD_PROCESS;
                        msg.obj = downLoad;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String loadUrl, Exception e, String exMsg) {

                        DownLoadEntity downLoad = new DownLoadEntity();
                        downLoad.setException(e);
                        downLoad.setExMsg(exMsg);
                        downLoad.setUrl(loadUrl);
                        Message msg = new Message();
                        msg.what = DOWNLOAD_FAILED;
                        msg.obj = downLoad;
                        mHandler.sendMessage(msg);
                    }
                });
                httpNetwork.doGetRequest(requestInfo, true);

            };
        };
        executorService.execute(thread);

    }

    /**
     * Image load callbacks. onStart runs synchronously when a non-empty URL or valid id begins
     * loading. onResult runs synchronously on a memory hit or an empty input, and on the handler
     * thread after a fetch. onProcessChange always arrives through the handler.
     */
    public static interface LoadImageListener {
        /**
         * 开始加载图片Bitmap
         * 
         * @param imageView
         * @param loadUrl
         */
        public void onStart(ImageView imageView, String loadUrl);

        /**
         * 图片加载结束，isSuccess表示是否加载成功，bitmap为加载得到的图片
         * 
         * @param imageView
         * @param loadUrl
         * @param bitmap
         * @param isSuccess
         */
        public void onResult(ImageView imageView, String loadUrl, boolean isSuccess, Bitmap bitmap);

        /**
         * 加载过程改变
         * 
         * @param loadUrl
         * @param total
         * @param current
         */
        public void onProcessChange(ImageView imageView, String loadUrl, long total, long current);
    }

    /**
     * Drops one memory entry. Non-file URLs are normalized as loadImage does, and round and bounds
     * must match those used when loading, for example 0, -1 and -1 for the defaults. Only the two
     * image cache types have any effect, and files on disk stay.
     */
    public void removeMemoryBitmap(String imageUrlString, CacheFileType cacheFileType, int roundPx,
            int maxWidth, int maxHeight) {
        String loadUrlKey = imageUrlString;
        if (!loadUrlKey.startsWith("file://")) {
            loadUrlKey = FileCacheUtils.convertUrl(loadUrlKey);
        }
        if (cacheFileType == CacheFileType.IMAGE_IMPORTANCE) {
            mLruImageCache.remove(getLoadingUrlKey(loadUrlKey, roundPx, maxWidth, maxHeight));
        } else if (cacheFileType == CacheFileType.IMAGE_UNIMPORTANCE) {
            mSoftImageCache.remove(getLoadingUrlKey(loadUrlKey, roundPx, maxWidth, maxHeight));
        }

    }

    /**
     * Empties all four memory caches. Files on disk and pending request lists are kept.
     */
    public void clearMemoryAll() {
        mLruImageCache.evictAll();
        mLruFileCache.evictAll();
        mSoftImageCache.clear();
        mSoftFileCache.clear();
    }
}
