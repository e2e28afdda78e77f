// Stand-in for Fetch2 (not served by a registry): the state an observer is handed.
package com.tonyodev.fetch2;

public class Download {
    private final int id;
    private final int progress;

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
