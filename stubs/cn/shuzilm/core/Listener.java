// Stand-in for the answer callback of the Shuzilm device-id SDK, which no registry serves.
package cn.shuzilm.core;

public interface Listener {
    void handler(String queryId);
}
