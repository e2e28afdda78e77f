// Stand-in for Fetch2's callback type (Fetch2 is not served by a registry); see fetch2/Fetch.java.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
