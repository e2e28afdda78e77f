// Stand-in for the Tongdun captcha SDK's crash-report poster, which no registry serves: posts a
// crash log as a URL-encoded form to the report URL it is given (through HttpRequest, so the
// network factory's backend host setting sends it to the stand-in server).
package crashpost;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.dratetia.support.clutils.helper.HttpRequest;

public class CrashPoster {

    /** The form body: the report type and the log. */
    public static String encode(String data, int type) throws UnsupportedEncodingException {
        return "type=" + type + "&data=" + URLEncoder.encode(data, "UTF-8");
    }

    /** True when the server answers 2xx. */
    public static boolean post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = new HttpRequest(url, "POST").getConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
