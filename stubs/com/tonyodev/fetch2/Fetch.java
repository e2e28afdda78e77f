// Stand-in for Fetch2 (com.tonyodev.fetch2), which no registry serves: only the members the app
// calls. It really transfers with OkHttp on a background thread, resuming a partial file with an
// HTTP Range request, and reports progress and completion to observers on the main thread.
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Reason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Fetch {
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, List<FetchObserver<Download>>> observers = new ConcurrentHashMap<>();
    private final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    private final Map<Integer, Request> requests = new ConcurrentHashMap<>();

    private Fetch(FetchConfiguration configuration) {
        client = configuration.downloader.client;
    }

    public static Fetch getInstance(FetchConfiguration configuration) {
        return new Fetch(configuration);
    }

    /** Attaches an observer to the download with this id. */
    public Fetch b(int id, FetchObserver<Download> observer) {
        List<FetchObserver<Download>> list = observers.get(id);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            observers.put(id, list);
        }
        list.add(observer);
        return this;
    }

    /** Detaches the observers of the download with this id; the transfer goes on. */
    public Fetch a(int id) {
        observers.remove(id);
        return this;
    }

    /**
     * Starts the transfer; func gets the request once it is queued, func2 the failure. Enqueuing the
     * same request again after a failure continues from the bytes already in the file.
     */
    public Fetch enqueue(final Request request, final Func<Request> func, final Func<Throwable> func2) {
        requests.put(request.getId(), request);
        mainHandler.post(() -> func.call(request));
        executor.execute(() -> transfer(request, func2));
        return this;
    }

    /** Stops the transfer of this download and deletes its file. */
    public Fetch delete(int id) {
        Call call = calls.remove(id);
        if (call != null) {
            call.cancel();
        }
        Request request = requests.remove(id);
        if (request != null) {
            new File(request.getFile()).delete();
        }
        return this;
    }

    /** Stops every transfer of this instance and takes no new ones. */
    public void close() {
        for (Call call : calls.values()) {
            call.cancel();
        }
        calls.clear();
        executor.shutdownNow();
    }

    private void transfer(Request request, Func<Throwable> onError) {
        int id = request.getId();
        File file = new File(request.getFile());
        long offset = file.length();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        Call call = client.newCall(builder.build());
        calls.put(id, call);
        try (Response response = call.execute()) {
            // 416: the file already holds every byte the server has.
            if (response.code() != 416) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                boolean append = response.code() == 206;
                long done = append ? offset : 0;
                ResponseBody body = response.body();
                long total = body.contentLength() < 0 ? -1 : done + body.contentLength();
                File dir = file.getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                int progress = -2;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        if (percent != progress) {
                            progress = percent;
                            notifyObservers(new Download(id, percent), Reason.DOWNLOAD_PROGRESS_CHANGED);
                        }
                    }
                }
            }
            if (calls.remove(id) != null) {
                notifyObservers(new Download(id, 100), Reason.DOWNLOAD_COMPLETED);
            }
        } catch (IOException e) {
            // A deleted download has no call left and reports nothing.
            if (calls.remove(id) != null) {
                mainHandler.post(() -> onError.call(e));
            }
        }
    }

    private void notifyObservers(Download download, Reason reason) {
        mainHandler.post(() -> {
            List<FetchObserver<Download>> list = observers.get(download.getId());
            if (list != null) {
                for (FetchObserver<Download> observer : list) {
                    observer.onChanged(download, reason);
                }
            }
        });
    }
}
