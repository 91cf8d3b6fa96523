package com.beltetec.kashen.utils;

/**
 * {@link com.beltetec.kashen.util.ImageLoader} under the package some views import.
 */
public class ImageLoader extends com.beltetec.kashen.util.ImageLoader {
}
