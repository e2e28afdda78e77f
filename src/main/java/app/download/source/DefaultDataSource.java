package app.download.source;

/**
 * Holds no stored tasks: DownloadManager.init marks it initialized once the dispatcher is ready.
 */
public class DefaultDataSource implements DataSource {
    public volatile boolean initialized = false;
}
