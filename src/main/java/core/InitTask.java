package core;

import okhttp3.HttpUrl;

import service.ServiceLocator;

/**
 * Loads where each registered host is served into {@link HostRegistry#resolvedUrls}: every host
 * goes to the origin of the host setting ({@link ServiceLocator#getBackendHost()}), or to itself
 * when the setting is empty.
 */
public class InitTask implements Runnable {

    /** False until the host table matches the registered hosts and the host setting. */
    public volatile boolean done;

    @Override
    public void run() {
        ServiceLocator.lock.writeLock().lock();
        try {
            HostRegistry.resolvedUrls.clear();
            String backend = ServiceLocator.getBackendHost();
            if (backend != null && !backend.isEmpty()) {
                HttpUrl origin = HttpUrl.get(backend);
                for (HostConfig config : HostRegistry.hosts.values()) {
                    HostRegistry.resolvedUrls.put(config.key, origin);
                }
            }
            done = true;
        } finally {
            ServiceLocator.lock.writeLock().unlock();
        }
    }
}
