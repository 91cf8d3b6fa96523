/*
 * Immutable set of display settings for one image load: placeholder resource IDs for the loading,
 * failed and empty cases, corner radius, size limits, importance, background, show style and a
 * cache flag. Callers chain setters on Builder, starting from its defaults, then call build.
 * Building copies every value into final fields of a new instance, so later changes to the Builder
 * do not reach instances already built. The getters only read those copies.
 */
package com.beltetec.kashen.model.cache;

import android.view.View;

/**
 * 
 * 描述：图片显示控制器
 * 
 */
public final class DisplayImageOptions
{

    /**
     * 加载中的默认图片
     */
    private final int beforeLoadingResId;

    /**
     * 加载失败的默认图片
     */
    private final int failedLoadingResId;

    /**
     * 图片为空的默认图片
     */
    private final int emptyLoadingResId;

    /**
     * 圆角弧度
     */
    private final int roundPx;

    /**
     * 是否重要图片，如头像 图标类的
     */
    private final boolean isImportant;

    /**
     * The Builder default is -1, the same value as CacheConsts.INVALID_NUMBER.
     */
    private final int maxWidth;

    private final int maxHeight;

    private final boolean isBackground;

    private final CacheConsts.ImageShowType showType;

    /**
     * False unless the Builder's setLoadCache(true) was called.
     */
    private final boolean isLoadCache;

    /**
     * Public, so a Builder can also be passed in directly; its fields are read only at this
     * moment.
     */
    public DisplayImageOptions( Builder builder )
    {
        this.beforeLoadingResId = builder.beforeLoadingResId;
        this.failedLoadingResId = builder.failedLoadingResId;
        this.emptyLoadingResId = builder.emptyLoadingResId;
        this.roundPx = builder.roundPx;
        this.isImportant = builder.isImportant;
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.isBackground = builder.isBackground;
        this.showType = builder.showType;
        this.isLoadCache = builder.isLoadCache;

    }

    /**
     * @return the beforeLoadingResId
     */
    public int getBeforeLoadingResId()
    {
        return beforeLoadingResId;
    }

    /**
     * @return the failedLoadingResId
     */
    public int getFailedLoadingResId()
    {
        return failedLoadingResId;
    }

    /**
     * @return the emptyLoadingResId
     */
    public int getEmptyLoadingResId()
    {
        return emptyLoadingResId;
    }

    /**
     * @return the roundPx
     */
    public int getRoundPx()
    {
        return roundPx;
    }

    /**
     * @return the isImportant
     */
    public boolean isImportant()
    {
        return isImportant;
    }

    /**
     * @return the maxWidth
     */
    public int getMaxWidth()
    {
        return maxWidth;
    }

    /**
     * @return the maxHeight
     */
    public int getMaxHeight()
    {
        return maxHeight;
    }

    /**
     * @return the isBackground
     */
    public boolean isBackground()
    {
        return isBackground;
    }

    /**
     * @return the showType
     */
    public CacheConsts.ImageShowType getShowType()
    {
        return showType;
    }

    /**
     * @return the isLoadCache
     */
    public boolean isLoadCache()
    {
        return isLoadCache;
    }

    /**
     * 
     * 描述：构造类
     * 
     */
    public static class Builder
    {
        /**
         * Resource IDs stay 0 when their setters are not called.
         */
        private int           beforeLoadingResId;

        private int           failedLoadingResId;

        private int           emptyLoadingResId;

        /**
         * -1 equals CacheConsts.INVALID_NUMBER, the value CacheManager.deleteCacheBitmap maps any
         * non-positive radius or size to, so an unset radius and an explicit 0 are treated alike
         * there.
         */
        private int           roundPx      = -1;

        /**
         * Images count as important unless setImportant(false) is called.
         */
        private boolean       isImportant  = true;

        private int           maxWidth     = -1;

        private int           maxHeight    = -1;

        private boolean       isBackground;

        /**
         * Without setShowType, images use rounded corners with centre cropping.
         */
        private CacheConsts.ImageShowType showType     = CacheConsts.ImageShowType.IMAGE_CORNER_CENTERCROP;

        private boolean       isLoadCache  = false;

        public Builder setBeforeLoadingResId( int beforeLoadingResId )
        {
            this.beforeLoadingResId = beforeLoadingResId;
            return this;
        }

        public Builder setFailedLoadingResId( int failedLoadingResId )
        {
            this.failedLoadingResId = failedLoadingResId;
            return this;
        }

        public Builder setEmptyLoadingResId( int emptyLoadingResId )
        {
            this.emptyLoadingResId = emptyLoadingResId;
            return this;
        }

        public Builder setRoundPx( int roundPx )
        {
            this.roundPx = roundPx;
            return this;
        }

        public Builder setImportant( boolean isImportant )
        {
            this.isImportant = isImportant;
            return this;
        }

        public Builder setMaxWidth( int maxWidth )
        {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight( int maxHeight )
        {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setBackground( boolean isBackground )
        {
            this.isBackground = isBackground;
            return this;
        }

        public Builder setShowType( CacheConsts.ImageShowType showType )
        {
            this.showType = showType;
            return this;
        }

        public Builder setLoadCache( boolean isLoadCache )
        {
            this.isLoadCache = isLoadCache;
            return this;
        }

        public Builder setView( View imageView )
        {
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several option sets, for example one before and one after setMaxWidth.
         */
        public DisplayImageOptions build()
        {
            return new DisplayImageOptions( this );
        }
    }

}
