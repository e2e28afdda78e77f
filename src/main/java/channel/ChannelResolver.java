package channel;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the distribution channel written into the installed APK's ZIP comment, for builds whose
 * manifest carries no APP_CHANNEL.
 */
public final class ChannelResolver {

    private ChannelResolver() {
    }

    public static String readChannel(Context context, String defaultChannel) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return TextUtils.isEmpty(comment) ? defaultChannel : comment.trim();
        } catch (IOException | RuntimeException e) {
            return defaultChannel;
        }
    }
}
