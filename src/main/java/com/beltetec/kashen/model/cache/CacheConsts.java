package com.beltetec.kashen.model.cache;

/**
 * @Description: 缓存 常量定义
 */
public class CacheConsts
{

    /**
     * Not read by any method in these files.
     */
    public static final boolean isCacheDebug = false;

    /**
     * In deleteCacheBitmap, tags starting with this prefix are used as-is; all other tags go
     * through convertUrl first.
     */
    public static final String URL_START_LOCAL = "file://";

    public static final String URL_START_SERVER = "http://";

    /**
     * deleteCacheBitmap sets non-positive corner and size values to this, the same -1 the options
     * builder uses as its default.
     */
    public static final int    INVALID_NUMBER  = -1;

    /**
     * @Description: 缓存文件类型
     */
    public enum CacheFileType
    {
        /** 视频文件 */
        VIDEO,
        /** 语音文件 */
        VOICE,
        /** 图片 重要文件 */
        IMAGE_IMPORTANCE,
        /** 图片 非重要文件 */
        IMAGE_UNIMPORTANCE,
        /** 动态GIF */
        IMAGE_GIF,

        /** 文件 */
        FILE
    }

    /**
     * @Description: 图片显示方式
     */
    public enum ImageShowType
    {
        // 四角圆滑处理，居中裁剪
        IMAGE_CORNER_CENTERCROP, 
        // 四角圆滑处理，完全展示
        IMAGE_CORNER_EQUALITY, 
        // 缩放展示
        IMAGE_SCALE_ZOOM
    }
}
