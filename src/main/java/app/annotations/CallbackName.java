/*
 * Runtime-retained parameter annotation holding a callback name string, which is empty when the
 * annotation gives no value.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CallbackName {
    String callBackName() default "";
}
