package com.beltetec.kashen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 预加载数据的标识
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({  ElementType.FIELD })
public @interface Preload {
    /**
     * 字段是否必须预加载 到内存中
     */
    boolean isPreload() default false;
}
