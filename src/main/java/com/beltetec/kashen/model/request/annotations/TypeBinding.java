/*
 * Runtime-retained annotation on types that binds each annotated class to the class given as its
 * value.
 */
package com.beltetec.kashen.model.request.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类信息绑定
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TypeBinding {
    Class<?> value();
}
