/*
 * Supplies images for HTML text. Each getDrawable call at once returns a placeholder URLDrawable
 * that shows the default drawable, then loads the file for that source through LoadUtils. When the
 * load succeeds with a readable file, the decoded drawable is passed to the placeholder and the
 * text view is invalidated so it redraws. A failed load is only logged, and the placeholder keeps
 * the default image.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.beltetec.kashen.model.cache.IHttpProcessNotify;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.io.File;

public class WIKHtmlImageGetter implements Html.ImageGetter {

    private String              TAG            = "HtmlImageGetter";
    /**
     * This may be null; each invalidate call checks for that first.
     */
    private TextView            mTextView;
    private URLDrawable         mURLDrawable;
    private Drawable            mDrawableDefault;

    private Handler             mHandler       = new Handler() {
                                                   @Override
                                                   public void handleMessage(Message msg) {
                                                       if (mTextView != null) {
                                                           mTextView.invalidate();
                                                       }
                                                   }
                                               };

    /*************************************
     * 构造方法
     * 
     * @param context
     *            上下文
     * @param htmlTextView
     *            自适应的内容textview 可对该textview进行刷新
     * @param defaultDrawable
     *            图片加载完成前显示的默认图片
     ************************************/
    public WIKHtmlImageGetter(Context context, TextView htmlTextView, Drawable defaultDrawable) {
        mTextView = htmlTextView;
        mDrawableDefault = defaultDrawable;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The callback updates this local final copy, because the next getDrawable call overwrites
        // mURLDrawable; each source therefore keeps its own placeholder.
        final URLDrawable urlDrawable = mURLDrawable = new URLDrawable();
        // 设置默认的drawable
        mDrawableDefault.setBounds(0, 0, mDrawableDefault.getIntrinsicWidth(), mDrawableDefault.getIntrinsicHeight());
        mURLDrawable.update(mDrawableDefault);
        if (mTextView != null) {
            mTextView.invalidate();
        }
        // 下载网络图片
        LoadUtils.loadImageFile(source, new IHttpProcessNotify() {

            @Override
            public void onProcessChange(String url, long totalSize, long loadSize) {
            }

            @Override
            public void onSuccess(String url, File data) {
                LogController.i(TAG,
                        "loadImageFile onSuccess  file : " + ((null != data && data.exists() && data.isFile()) ? data.getPath() : "is null"));
                // Only an existing regular file is decoded; in any other case the placeholder
                // keeps the default image.
                if (null != data && data.exists() && data.isFile()) {
                    String path = data.getPath();
                    Drawable bitmapDrawable = Drawable.createFromPath(path);
                    // createFromPath returns null when the file cannot be decoded, and the
                    // placeholder then stays as it is.
                    if (bitmapDrawable == null) {
                        return;
                    }
                    // A drawable's bounds start empty, so it is sized to its intrinsic width and
                    // height before being handed over.
                    bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
                    urlDrawable.update(bitmapDrawable);
                    if (mTextView != null) {
                        mTextView.invalidate();
                    }
                }
            }

            @Override
            public void onFailed(String url, Exception error, String msg) {
                LogController.i(TAG,
                        "loadImageFile onFailed  msg : " + msg);
            }
        });
        return mURLDrawable;
    }
}
