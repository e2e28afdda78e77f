/*
 * Sends form-encoded POST requests for a captcha flow and turns each reply into callbacks on a
 * CaptchaCallback. sendForm builds the UTF-8 body and, if called on the main thread, hands the
 * work to a worker handler. post installs a fresh default TLS socket factory, opens a proxy-free
 * connection, writes the body, reads the reply and then restores the factory it saved. Failures go
 * through postFailure and bodies through handleResponse, and both post to the main handler. There
 * the body is parsed and the captcha's recorder, payload, timeout and listener are updated, with
 * the finished flag guarding the final listener call.
 */
package net.jalvovia;

import app.payload.SdkUtilsKt;
import app.payload.TrackingPayload;

import tracking.EventRecorder;

import android.os.Looper;
import android.text.TextUtils;

import cn.tongdun.captchalib.view.b_2;

import util.AppThreads;
import util.AppUtilsKt;
import util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import captcha.CaptchaCallback;
import config.NetConfig;

public class SecureHttpPoster
{
    /**
     * Holds the platform default socket factory, saved by installTrustAllManager the first time it
     * runs, so post can put it back. Until then it is null.
     */
    public static SSLSocketFactory sslSocketFactory = null;
    public static final HostnameVerifier hostnameVerifier = new HostnameVerifier()
    {
        // The result is decided only by the platform default verifier on the last line; the host
        // comparison above does not change what is returned.
        public boolean verify(String urlHostName, SSLSession session)
        {
            if (NetConfig.host.equals(urlHostName)) {
                String host = session.getPeerHost();
                NetConfig.host.equals(host);
            }
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
        }
    };

    /**
     * Returns without posting anything when callback is null. Otherwise it delivers the code and
     * message to handleError on the main thread. The callback must be a CaptchaCallback, because
     * it is cast here.
     */
    public static void postFailure(final ResultCallback callback, final int errorCode, final String message)
    {
        if (callback == null) {
            return;
        }
        Runnable task = new Runnable()
        {
            public void run()
            {
                ((CaptchaCallback) callback).handleError(errorCode, message);
            }
        };
        AppThreads.mainHandler.post(task);
    }

    /**
     * Used by post after a 200 reply. Parsing runs later inside the posted task, so a JSON failure
     * is handled here and never reaches post's catch blocks.
     */
    public static void handleResponse(final ResultCallback callback, final String content)
    {
        if (callback == null) {
            return;
        }
        // The response is parsed and dispatched on the main thread
        Runnable task = new Runnable()
        {
            public void run()
            {
                CaptchaCallback captcha = (CaptchaCallback) callback;
                Logger.log("fetch success");
                Logger.log(content);
                boolean empty = TextUtils.isEmpty(content);
                String defaultMessage = SdkUtilsKt.getErrorMessage(9003);
                // An empty or null body is treated as failure 9003. The recorder entry is
                // committed before the captcha is cleared and the listener is told.
                if (empty) {
                    EventRecorder recorder = captcha.recorder;
                    recorder.record(2, "empty response", Boolean.TRUE);
                    recorder.record(8, "", Boolean.FALSE);
                    recorder.commit();
                    captcha.clearCaptcha();
                    if (captcha.listener != null && !captcha.finished) {
                        captcha.finished = true;
                        captcha.listener.onFailed(9003, defaultMessage);
                    }
                } else {
                    try {
                        JSONObject json = new JSONObject(content);
                        // A missing statusCode becomes "0", which parses to 0. That is not 200, so
                        // it is reported as failure 2000.
                        String statusCodeStr = json.optString("statusCode", "0");
                        String seqId = json.optString("seqId", "");
                        captcha.recorder.seqId = seqId;
                        int statusCode = Integer.parseInt(statusCodeStr);
                        if (200 != statusCode) {
                            // The server status is shifted into the SDK's error range: a status of
                            // 404 becomes error 2404, and its message is looked up with
                            // getErrorMessage.
                            int errorCode = statusCode + 2000;
                            captcha.stopTimeout();
                            captcha.clearCaptcha();
                            EventRecorder recorder = captcha.recorder;
                            recorder.record(2, String.valueOf(errorCode), Boolean.FALSE);
                            recorder.commit();
                            if (captcha.listener != null && !captcha.finished) {
                                captcha.finished = true;
                                captcha.listener.onFailed(errorCode, SdkUtilsKt.getErrorMessage(errorCode));
                            }
                            return;
                        }
                        String token;
                        // The token path is only tried when the server explicitly sends
                        // needValidateCode as false. If the token is empty, control falls through
                        // to the validateCodeObj check below.
                        boolean require = json.optBoolean("needValidateCode", true);
                        if (!require) {
                            token = json.optString("validateToken");
                            if (!TextUtils.isEmpty(token)) {
                                EventRecorder recorder = captcha.recorder;
                                Boolean passed = Boolean.TRUE;
                                recorder.record(2, "", passed);
                                recorder.record(8, "", passed);
                                recorder.commit();
                                captcha.stopTimeout();
                                b_2 loadingView = captcha.loadingView;
                                if (loadingView != null) {
                                    loadingView.a();
                                    captcha.loadingView = null;
                                }
                                if (captcha.listener != null && !captcha.finished) {
                                    captcha.finished = true;
                                    // finished is set before the listener is called, so a later
                                    // reply or error cannot report a second result for the same
                                    // captcha.
                                    captcha.listener.onSuccess(token);
                                }
                                return;
                            }
                        }
                        JSONObject validObj = json.optJSONObject("validateCodeObj");
                        if (validObj != null)
                        {
                            int width = validObj.optInt("width", 0);
                            int height = validObj.optInt("height", 0);
                            // Only a code object with both dimensions positive counts as ready.
                            // For example, width 300 with height 0 falls through to the 9003
                            // failure below.
                            if ((width > 0) && (height > 0))
                            {
                                captcha.recorder.record(2, "validate size", Boolean.TRUE);
                                TrackingPayload trackingPayload = captcha.payload;
                                trackingPayload.width = width;
                                trackingPayload.height = height;
                                trackingPayload.sizeReady = true;
                                trackingPayload.codeObject = validObj;
                                // The captcha is shown here at once only when the payload is
                                // silent and not secure; in other cases showing it is left to the
                                // caller after onReady.
                                if ((trackingPayload.silent) && (!trackingPayload.secure))
                                {
                                    captcha.showCaptcha();
                                }
                                // Unlike the success and failure paths, finished is not set here,
                                // so a later success or failure can still reach the listener.
                                if (captcha.listener != null && !captcha.finished) {
                                    captcha.listener.onReady();
                                }
                                return;
                            }
                        }
                        // Reached when the status is 200 but the reply has neither a usable token
                        // nor a code object with a positive size.
                        captcha.stopTimeout();
                        captcha.clearCaptcha();
                        EventRecorder recorder = captcha.recorder;
                        recorder.record(2, "", Boolean.FALSE);
                        recorder.commit();
                        if (captcha.listener != null && !captcha.finished) {
                            captcha.finished = true;
                            captcha.listener.onFailed(9003, defaultMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        captcha.stopTimeout();
                        captcha.clearCaptcha();
                        EventRecorder recorder = captcha.recorder;
                        recorder.record(2, "json exception", Boolean.FALSE);
                        recorder.commit();
                        if (captcha.listener != null && !captcha.finished) {
                            // In this branch the listener is called before finished is set.
                            captcha.listener.onFailed(9003, defaultMessage);
                            captcha.finished = true;
                        }
                    }
                }
            }
        };
        AppThreads.mainHandler.post(task);
    }

    /**
     * Returns the response body with line breaks dropped, because readLine strips them and lines
     * are appended directly. It returns an empty string on any failure or non-200 status.
     */
    public static String post(URL url, byte[] paramsBytes, ResultCallback callback)
    {
        OutputStream output = null;
        InputStream input = null;
        InputStreamReader reader = null;
        BufferedReader buffer = null;
        StringBuilder result = new StringBuilder();
        try
        {
            // This must run before the connection opens, because the new default factory only
            // applies to connections created after it is set.
            installTrustAllManager();
            HttpURLConnection conn = openConnection(url);
            configureConnection(conn);
            conn.setRequestMethod("POST");
            output = conn.getOutputStream();

            output.write(paramsBytes);
            output.flush();

            int code = conn.getResponseCode();
            // A non-200 HTTP status is passed to the callback as the error code itself, for
            // example 503. The error stream is closed so the connection can be released.
            if (code != 200)
            {
                AppUtilsKt.closeQuietly(conn.getErrorStream());
                conn.disconnect();
                postFailure(callback, code, "Connect failed");
                return result.toString();
            }
            input = conn.getInputStream();
            reader = new InputStreamReader(input, "utf-8");
            buffer = new BufferedReader(reader);
            String line = null;
            while ((line = buffer.readLine()) != null) {
                result.append(line);
            }
            // The body reaches the callback only after the whole stream has been read.
            handleResponse(callback, result.toString());
        }
        catch (ConnectException e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        catch (SocketTimeoutException e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        catch (UnsupportedEncodingException e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        catch (ProtocolException e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        catch (IOException e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        catch (Exception e)
        {
            postFailure(callback, -1, e.getMessage());
        }
        finally
        {
            // Runs on every path, including the early return, so the default saved on the first
            // call is restored after each request.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            AppUtilsKt.closeQuietly(input);
            AppUtilsKt.closeQuietly(output);
            AppUtilsKt.closeQuietly(buffer);
            AppUtilsKt.closeQuietly(reader);
        }
        return result.toString();
    }

    /**
     * Builds key=value pairs joined by "&" and skips null values. For example, a=1, b=null, c="x
     * y" gives "a=1&c=x+y", in the map's iteration order. Keys are appended without encoding.
     */
    public static void sendForm(String url, Map<String, String> params, final ResultCallback callback)
    {
        try
        {
            final URL uri = new URL(url);
            StringBuilder data = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null)
                {
                    String value = URLEncoder.encode(param.getValue(), "utf-8");
                    data.append(param.getKey()).append("=").append(value).append("&");
                }
            }
            if (data.length() > 0) {
                // Drops the trailing "&" left by the loop; an empty map, or one with only null
                // values, gives an empty body.
                data.deleteCharAt(data.length() - 1);
            }
            final byte[] paramBytes = data.toString().getBytes("utf-8");

            // Network access must not run on the main thread
            Thread curThread = Thread.currentThread();
            // The main thread is detected by comparing thread names rather than thread objects.
            if (curThread.getName().equals(Looper.getMainLooper().getThread().getName()))
            {
                Runnable task = new Runnable()
                {
                    public void run()
                    {
                        SecureHttpPoster.post(uri, paramBytes, callback);
                    }
                };
                AppThreads.workHandler.post(task);
            }
            else
            {
                // Off the main thread the request runs synchronously on the caller's thread, and
                // the callbacks still arrive through the main handler.
                post(uri, paramBytes, callback);
            }
        }
        catch (MalformedURLException e)
        {
            // Errors found while building the request are reported directly on the calling thread,
            // not posted like those from post.
            if (callback != null) {
                ((CaptchaCallback) callback).handleError(-1, e.getMessage());
            }
        }
        catch (UnsupportedEncodingException e)
        {
            if (callback != null) {
                ((CaptchaCallback) callback).handleError(-1, e.getMessage());
            }
        }
    }

    /**
     * Declares no methods; the methods here cast it to CaptchaCallback before use.
     */
    public interface ResultCallback
    {
    }

    public static void configureConnection(HttpURLConnection conn)
    {
        conn.setConnectTimeout(NetConfig.connectTimeout);
        // The read timeout is a fixed 10 seconds, while the connect timeout comes from NetConfig.
        conn.setReadTimeout(10000);
        // Without doOutput, getOutputStream in post cannot send the request body.
        conn.setDoOutput(true);
    }

    public static HttpURLConnection openConnection(URL url)
            throws IOException
    {
        HttpURLConnection conn = null;
        // The protocol is lowercased so that "HTTPS" also gets the custom hostname verifier.
        String protocol = url.getProtocol().toLowerCase();
        if ("https".equals(protocol))
        {
            // Proxy.NO_PROXY makes the connection go direct and ignore any system proxy settings.
            HttpsURLConnection httpsConn = (HttpsURLConnection)url.openConnection(Proxy.NO_PROXY);
            httpsConn.setHostnameVerifier(hostnameVerifier);
            conn = httpsConn;
        }
        else
        {
            // Plain HTTP connections get no hostname verifier.
            conn = (HttpURLConnection)url.openConnection(Proxy.NO_PROXY);
        }
        return conn;
    }

    /**
     * Synchronized so that two callers cannot both see the saved factory as null and save
     * different values.
     */
    public static synchronized void installTrustAllManager()
            throws NoSuchAlgorithmException, KeyManagementException
    {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Passing null key and trust managers makes the context use the provider's default ones.
        sslContext.init(null, null, new SecureRandom());
        // The original default is saved once, before it is first replaced, so that post can restore
        // it in its finally block. Because this state is static, overlapping posts share the saved value.
        if (sslSocketFactory == null) {
            sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }
}
