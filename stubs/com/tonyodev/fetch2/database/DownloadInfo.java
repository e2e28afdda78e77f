// Stand-in for Fetch2 (not served by a registry): the stored record of one download.
package com.tonyodev.fetch2.database;

import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadInfo {
    public int id;
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public Priority priority = Priority.HIGH;
    public Map<String, String> headers = new LinkedHashMap<>();
    public long downloaded;
    public long total = -1;
    public int status;
    public NetworkType networkType = NetworkType.ALL;
    public int error;
    public long created = System.currentTimeMillis();
    public String tag;
    public int enqueueAction;
    public long identifier;
    public boolean downloadOnEnqueue = true;
    public Map<String, String> extras = new LinkedHashMap<>();
    public int autoRetryMaxAttempts;
    public int autoRetryAttempts;
}
