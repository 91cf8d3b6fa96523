/*
 * Marks fields for preloading. It is retained at runtime so reflection can read it, and it applies
 * only to fields.
 */
package com.beltetec.kashen.preload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 预加载声明
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface PreloadField {
    boolean isPreload() default false; // 是否可以做为预加载
}
