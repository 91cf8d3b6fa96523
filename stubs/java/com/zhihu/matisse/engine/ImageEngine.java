/*
 * Stand-in for Matisse (see Matisse): what loads the picker's thumbnails.
 */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
