/*
 * Serializable state holder for one load request. It combines progress values (url, total,
 * current), failure details (exception, exMsg), image display settings (bitmaps, roundPx, show
 * type, size bounds, background flag and three resource ids) and the target ImageView with its
 * listener. It has only getters and setters, and it is package-private, so only classes in this
 * cache package can create or read it. Its progress and failure fields have the same names and
 * types as the parameters of the IHttpProcessNotify callbacks.
 */
package com.beltetec.kashen.model.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.Serializable;

class ViewListenerEntity implements Serializable {

    /**
     * Fixed version id so serialized forms stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1896707760073440685L;
    private String url;
    /**
     * Same meaning as the total and current arguments of onProcessChange; a negative total can
     * arrive from HttpNetWork when the length is unknown.
     */
    private long total;
    private long current;
    /**
     * Same pair as the exception and message passed to onFailed.
     */
    private Exception exception;
    private String exMsg;

    private Bitmap bitmap;
    /**
     * A second Bitmap slot kept alongside bitmap; this class itself never derives one from the
     * other.
     */
    private Bitmap originalBitmap;
    private int roundPx;
    private boolean isImportant;
    /**
     * Enum value taken from CacheConsts.ImageShowType; null until set.
     */
    private CacheConsts.ImageShowType showType;
    /**
     * Width and height bounds, both 0 until set; no code here enforces them.
     */
    private int maxWidth;
    private int maxHeight;

    private boolean isBackGround;
    /**
     * Plain int resource ids that default to 0 until set.
     */
    private int emptyResId;
    private int beforeResId;
    private int failedResId;

    private ImageView imageView;
    /**
     * Listener type declared in LoadManager; stored here and returned unchanged.
     */
    private LoadManager.LoadImageListener loadImageListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String getExMsg() {
        return exMsg;
    }

    public void setExMsg(String exMsg) {
        this.exMsg = exMsg;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public int getRoundPx() {
        return roundPx;
    }

    public void setRoundPx(int roundPx) {
        this.roundPx = roundPx;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean isImportant) {
        this.isImportant = isImportant;
    }

    public CacheConsts.ImageShowType getShowType() {
        return showType;
    }

    public void setShowType(CacheConsts.ImageShowType showType) {
        this.showType = showType;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public boolean isBackGround() {
        return isBackGround;
    }

    public void setBackGround(boolean isBackGround) {
        this.isBackGround = isBackGround;
    }

    public int getEmptyResId() {
        return emptyResId;
    }

    public void setEmptyResId(int emptyResId) {
        this.emptyResId = emptyResId;
    }

    public int getBeforeResId() {
        return beforeResId;
    }

    public void setBeforeResId(int beforeResId) {
        this.beforeResId = beforeResId;
    }

    public int getFailedResId() {
        return failedResId;
    }

    public void setFailedResId(int failedResId) {
        this.failedResId = failedResId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public LoadManager.LoadImageListener getLoadImageListener() {
        return loadImageListener;
    }

    public void setLoadImageListener(LoadManager.LoadImageListener loadImageListener) {
        this.loadImageListener = loadImageListener;
    }
}
