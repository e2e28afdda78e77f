/*
 * Turns a slot id and its ad data into one ad item, off the main thread.
 */
package ad.api;

import androidx.annotation.WorkerThread;

import app.ad.model.AdData;

public interface AdLoadHandler {
    @WorkerThread
    AdItem loadAd(String slotId, AdData enumAd);
}
