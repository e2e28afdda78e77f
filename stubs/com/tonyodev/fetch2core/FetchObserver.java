// Stand-in for Fetch2's observer type (Fetch2 is not served by a registry); see fetch2/Fetch.java.
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
