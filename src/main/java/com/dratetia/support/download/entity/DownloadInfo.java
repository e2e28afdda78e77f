package com.dratetia.support.download.entity;

import com.dratetia.support.download.assist.TaskState;

import java.util.Objects;

/**
 * One download: where from and into which folder. Two infos with the same url and save path are
 * the same task; the state is not part of that.
 */
public class DownloadInfo {
    public String url;
    public String savePath;
    public volatile TaskState state = TaskState.UNKNOWN;

    public DownloadInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        DownloadInfo other = (DownloadInfo) o;
        return Objects.equals(url, other.url) && Objects.equals(savePath, other.savePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(url, savePath);
    }
}
