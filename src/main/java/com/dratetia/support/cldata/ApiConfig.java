package com.dratetia.support.cldata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ApiConfig {
    /**
     * 域名或动态域名key
     * @return 域名
     */
    String releaseUrl();

    String dynamicHostKey() default "";

    /**
     * 测试域名或动态域名key
     * @return 域名
     */
    String testUrl() default "";

    /**
     * 预发布域名或动态域名key
     * @return 域名
     */
    String preUrl() default "";

    /**
     * 是否需要系统参数（version, model, etc.）
     * @return 默认true
     */
    boolean needSystemParam() default true;

    /**
     * 签名方法，-1 表示不签名
     * @return 默认-1
     */
    int signMethod() default -1;
}
