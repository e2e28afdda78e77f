/*
 * Callback that receives the DownloadResponse of a finished network request.
 */
package app.download;

import response.DownloadResponse;

public interface NetworkListener {
    public void onResult(DownloadResponse downloadResponse);
}
