package com.dratetia.support.cldata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 单次请求的超时时间
 */
@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface RequestTimeout {
    /**
     * @return 单位毫秒，默认小于等于0的值都不会生效
     */
    int connectTimeout() default 0;

    /**
     * @return 单位毫秒，默认小于等于0的值都不会生效
     */
    int readTimeout() default 0;

    /**
     * @return 单位毫秒，默认小于等于0的值都不会生效
     */
    int writeTimeout() default 0;
}
