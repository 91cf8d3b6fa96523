/*
 * Declares a method annotation that stays readable at runtime, carrying a required string value
 * and a login flag that defaults to false.
 */
package com.beltetec.kashen.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接口方法，可声明是否需要登录
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LoginRequired {

    String value();

    boolean isNeedLogin() default false;

}
