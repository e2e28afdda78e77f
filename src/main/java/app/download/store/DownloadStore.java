package app.download.store;

/**
 * Persistence of download tasks, set on DownloadConfig; nothing in the app persists them yet.
 */
public interface DownloadStore {
}
