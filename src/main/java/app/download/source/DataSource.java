package app.download.source;

/**
 * Where DownloadManager restores its tasks from before it accepts commands.
 */
public interface DataSource {
}
