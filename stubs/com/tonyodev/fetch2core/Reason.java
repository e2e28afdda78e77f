// Stand-in for Fetch2's change reasons (Fetch2 is not served by a registry); see fetch2/Fetch.java.
package com.tonyodev.fetch2core;

public enum Reason {
    DOWNLOAD_PROGRESS_CHANGED, DOWNLOAD_COMPLETED
}
