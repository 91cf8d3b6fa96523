package com.beltetec.kashen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解某个字段是否支持 批量清空 / 批量持久化存储
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({  ElementType.FIELD })
public @interface FieldCache {
    /**
     * entity 是否支持 退出登录时候进行 清空
     */
    boolean isClearOnLogout() default false;
    /**
     * 注解map或list中的entity是否是动态拓展的
     */
    boolean isDynamic() default false;
    /**
     * 注解的任意持久化类的class对象
     */
    Class value();
}
