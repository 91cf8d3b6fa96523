package com.beltetec.kashen.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标注字段，标识某个字段的一个临时标志而已，虚拟的
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Marker {
}
