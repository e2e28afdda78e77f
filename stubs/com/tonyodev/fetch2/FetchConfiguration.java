// Stand-in for Fetch2 (not served by a registry): the configuration names the downloader.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

public class FetchConfiguration {
    final OkHttpDownloader downloader;

    FetchConfiguration(OkHttpDownloader downloader) {
        this.downloader = downloader;
    }

    public static class Builder {
        private OkHttpDownloader downloader;

        public Builder(Context context) {
        }

        public Builder setDownloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(downloader != null ? downloader : new OkHttpDownloader(new okhttp3.OkHttpClient()));
        }
    }
}
