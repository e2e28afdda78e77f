/*
 * Background thread that reads the whole response of a URL connection as text. It then hands the
 * result, with the WebView, to the client's sendResult on the WebView's thread. On success the
 * text goes under "body"; on any exception the code becomes -1 and no body is added.
 */
package app.jsbridge;

import android.webkit.WebView;

import com.dratetia.support.clwebview.CLWebViewClient;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class ResponseBodyLoader extends Thread {

    public final CLWebViewClient callback;

    public final URLConnection connection;

    public final JsResult result;

    public final WebView view;

    public ResponseBodyLoader(CLWebViewClient callback, URLConnection connection, JsResult result, WebView view) {
        this.callback = callback;
        this.connection = connection;
        this.result = result;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            // getInputStream blocks on the network, which is why this work runs on its own thread.
            InputStream is = connection.getInputStream();
            // read the whole stream with the platform default charset
            Charset charset = Charset.defaultCharset();
            StringWriter writer = new StringWriter();
            // Closing the reader also closes the connection stream, even when reading throws.
            try (Reader reader = new InputStreamReader(is, charset == null ? Charset.defaultCharset() : charset)) {
                char[] buffer = new char[8192];
                int read;
                while ((read = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, read);
                }
            }
            String body = writer.toString();
            result.data.put("body", body);
            // view.post runs the callback on the thread that owns the WebView.
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.sendResult(view, result);
                }
            });
        } catch (Exception ignored) {
            result.setResult(-1);
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.sendResult(view, result);
                }
            });
        }
    }

}
