package com.dratetia.support.download.assist;

/**
 * Commands DownloadManager queues while its data source is not ready yet.
 */
public enum CommandType {
    CHECK, START, PAUSE, CANCEL
}
