/*
 * Glide configuration picked up through the annotation. It sets the view tag id Glide uses and a
 * 100 MB internal disk cache, sizes the memory cache and bitmap pool to one eighth of the heap
 * limit each, and decodes as ARGB_8888 by default. Manifest module parsing is turned off.
 */
package com.beltetec.kashen;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

@GlideModule
public final class WIKAppGlideModule extends AppGlideModule {
    //磁盘缓存大小，100M
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ViewTarget.setTagId(R.id.tag_glide);
        // Example: with a 256 MB heap limit, maxmeme is 32 MB, and the memory cache and bitmap
        // pool each get that much, together a quarter of the heap.
        long maxmeme = Runtime.getRuntime().maxMemory() / 8;
        // Apply options
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
        builder.setMemoryCache((new LruResourceCache(maxmeme)));
        builder.setBitmapPool(new LruBitmapPool(maxmeme));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }


    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);
    }

    // 禁用Manifest中的配置
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
