/*
 * Annotation for other annotation types that holds an array of Class objects, empty by default,
 * and is kept only in source.
 */
package com.beltetec.kashen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类的Class对象数组
 *
 */
@Retention(RetentionPolicy.SOURCE)
@Target({  ElementType.ANNOTATION_TYPE })
public @interface ClassArray {
    Class[] value() default {};
}
