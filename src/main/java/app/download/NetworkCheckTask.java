/*
 * Runs one request in one of two ways, chosen by mode. In mode 0 it hands tag, params and listener
 * straight to EventReporter with the channel "wf". In every other mode it asks ConnectivityManager
 * for a cellular network with internet capability and gives it a RequestNetworkCallback carrying
 * the same values and the channel "cl". One second later, on the main thread, it runs a
 * NetworkTimeoutTask. The callback and the timeout task share one AtomicBoolean created for that
 * run.
 */
package app.download;

import report.EventReporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import core.AppContextHolder;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkCheckTask implements Runnable {
    // 0 sends the request through EventReporter; any other value first requests a cellular network.
    public final int mode;

    public final String tag;
    public final Map params;
    public final NetworkListener listener;

    /**
     * Every mode, including unknown ones, stores the same three values, so mode only changes
     * behaviour inside run().
     */
    public NetworkCheckTask(String tag, Map params, NetworkListener listener,int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.tag = tag;
                this.params = params;
                this.listener = listener;
                break;
            case 1:
            default:
                this.tag = tag;
                this.params = params;
                this.listener = listener;
        }
    }

    @Override
    public void run() {
        // Any value other than 0, such as 7, falls through to the cellular branch along with 1.
        switch (mode) {
            case 0: {
                EventReporter.request(tag, params, listener, "wf");
                break;
            }
            case 1:
            default: {
                String currentTag = tag;
                Map currentParams = params;
                NetworkListener currentListener = listener;
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) AppContextHolder.getInstance().context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);
                NetworkRequest networkRequest = new NetworkRequest.Builder().addTransportType(
                        NetworkCapabilities.TRANSPORT_CELLULAR).addCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
                // A new false flag is made on each run and passed to both the callback and the
                // timeout task, so no state carries over between runs.
                AtomicBoolean isFoundNetworkHandled = new AtomicBoolean(false);

                // The Handler is bound to the main looper, so the timeout runs on the main thread
                // whichever thread called run().
                Handler mainHandler = new Handler(Looper.getMainLooper());
                RequestNetworkCallback networkCallback =
                        new RequestNetworkCallback("cl", isFoundNetworkHandled, currentTag, currentParams,
                                connectivityManager, currentListener, false);
                // The callback is registered before the timeout is posted, so the timeout task
                // always gets a callback that is already registered.
                connectivityManager.requestNetwork(networkRequest, networkCallback);
                Runnable timeOutTask =
                        new NetworkTimeoutTask(isFoundNetworkHandled, connectivityManager,
                                networkCallback, currentListener, false);
                // The delay of 1000 ms counts from the moment the request is posted.
                mainHandler.postDelayed(timeOutTask, 1000);
            }
        }
    }


}
