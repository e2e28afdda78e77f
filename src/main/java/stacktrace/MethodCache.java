/*
 * Holds a static, mutable slot for a set of three reflective Method handles. It also has a shared
 * all-null set that can stand for "no methods"; methods itself starts as null.
 */
package stacktrace;

import java.lang.reflect.Method;

public final class MethodCache {
    public static MethodSet methods;
    public static final MethodSet emptyMethods = new MethodSet(null, null, null);

    public static final class MethodSet {
        public final Method firstMethod;
        public final Method secondMethod;
        public final Method thirdMethod;

        public MethodSet(Method firstMethod, Method secondMethod, Method thirdMethod) {
            this.firstMethod = firstMethod;
            this.secondMethod = secondMethod;
            this.thirdMethod = thirdMethod;
        }

    }
}
