// Plain stand-in for the unserved Pangolin SDK's log cipher: the server's cipher is not known, so
// the text is carried as Base64 of its UTF-8 bytes (reversible, no secret).
package com.bytedance.sdk.openadsdk.b;

import android.content.Context;
import android.util.Base64;
import java.nio.charset.StandardCharsets;

public final class EnUpload {
    public static String uploadLog(Context context, String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
