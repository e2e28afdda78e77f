// Plain stand-in for the unserved Baidu ad SDK: no rendering or networking, callbacks on the main looper.
package com.baidu.mobad.feeds;

public class RequestParameters {
    public final int downloadAppConfirmPolicy;

    private RequestParameters(int policy) { downloadAppConfirmPolicy = policy; }

    public static class Builder {
        private int policy;

        public Builder downloadAppConfirmPolicy(int policy) { this.policy = policy; return this; }

        public RequestParameters build() { return new RequestParameters(policy); }
    }
}
