// Stand-in for Fetch2's OkHttp downloader (Fetch2 is not served by a registry): carries the client
// that com.tonyodev.fetch2.Fetch transfers with.
package com.tonyodev.fetch2okhttp;

import okhttp3.OkHttpClient;

public class OkHttpDownloader {
    public final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }
}
