package com.dratetia.support.download;

/**
 * A download failure with a numeric code (1: unsupported state change, 13: the data source did not
 * become ready); a listener may throw it from onStart or onVerify to fail the task.
 */
public class DownloadException extends Exception {
    public final int code;

    public DownloadException(String message, int code) {
        super(message);
        this.code = code;
    }
}
