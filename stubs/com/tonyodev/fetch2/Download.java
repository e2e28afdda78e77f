// Stand-in for Fetch2 (not served by a registry): the state an observer is handed.
package com.tonyodev.fetch2;

public class Download {
    private final int id;
    private final int progress;

    // The rest of the record that Fetch2 keeps for a download; the stand-in only carries it.
    public String namespace = "";
    public String url = "";
    public String file = "";
    public int group;
    public Priority priority = Priority.HIGH;
    public java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();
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
    public java.util.Map<String, String> extras = new java.util.LinkedHashMap<>();
    public int autoRetryMaxAttempts;
    public int autoRetryAttempts;

    public Download(int id, int progress) {
        this.id = id;
        this.progress = progress;
    }

    public int getId() {
        return id;
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        return progress;
    }
}
