/*
 * Request body that form-encodes parallel name and value lists. The media type is the
 * form-urlencoded constant. e streams pairs into a sink, while f computes the length by encoding
 * into a throwaway buffer.
 */
package com.meizu.cloud.pushsdk.b.c;

import java.util.List;

public class b_2 extends k_2 {
    public static final g_2 c = g_2.a("application/x-www-form-urlencoded");
    public final List<String> a;
    public final List<String> b;

    /**
     * Names and values are paired by index, so values must be at least as long as names or g fails
     * on a missing index.
     */
    public b_2(List names, List values, b_2$a builder) {
        this.a = n_2.c(names);
        this.b = n_2.c(values);
    }

    @Override
    public g_2 a() {
        return c;
    }

    @Override
    public void e(com.meizu.cloud.pushsdk.b.g.b_2 sink) {
        g(sink, false);
    }

    @Override
    public long f() {
        return g(null, true);
    }

    // Writes name=value pairs joined by '&'; when only counting, writes to a scratch buffer and returns its size.
    public final long g(com.meizu.cloud.pushsdk.b.g.b_2 sink, boolean countBytes) {
        com.meizu.cloud.pushsdk.b.g.a_2 buffer;
        if (countBytes) {
            buffer = new com.meizu.cloud.pushsdk.b.g.a_2();
        } else {
            buffer = sink.b();
        }
        int size = this.a.size();
        // For names [a, b] and values [1, 2] the loop emits "a=1&b=2", with '&' only before pairs
        // after the first.
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.R(38);
            }
            buffer.t(this.a.get(i));
            buffer.R(61);
            buffer.t(this.b.get(i));
        }
        long byteCount;
        if (countBytes) {
            byteCount = buffer.b;
            buffer.n0();
        } else {
            // When writing to a real sink the length is not tracked, so 0 comes back.
            byteCount = 0L;
        }
        return byteCount;
    }
}
