// Plain stand-in for the unserved GDT ad SDK: no rendering or networking, callbacks on the main looper.
package com.qq.e.comm.managers;

import java.util.Map;
import java.util.UUID;

public final class GDTAdSdk {
    private static final Manager MANAGER = new Manager();

    public static Manager getGDTAdManger() { return MANAGER; }

    /** Hands out one buyer id per process, sent with bidding requests. */
    public static final class Manager {
        private final String buyerId = UUID.randomUUID().toString().replace("-", "");

        public String getBuyerId(Map<String, Object> params) { return buyerId; }
    }
}
