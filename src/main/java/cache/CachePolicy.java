package cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * How long a request's answer may be kept: value is the cache mode, validityTime in timeUnit.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CachePolicy {
    int value() default 0;

    long validityTime() default 0;

    TimeUnit timeUnit() default TimeUnit.SECONDS;
}
