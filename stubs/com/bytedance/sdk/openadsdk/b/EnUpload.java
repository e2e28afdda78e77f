// Stand-in for the request-log cipher EnUpload of the ad SDK (no registry serves it): the text's
// UTF-8 bytes XOR-ed with the bytes of KEY, then Base64 (no wrap);
// the server reverses the same two steps.
package com.bytedance.sdk.openadsdk.b;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EnUpload {

    private static final String KEY = "EnUpload";

    private EnUpload() {
    }

    public static String uploadLog(Context context, String text) {
        return Base64.encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static byte[] xor(byte[] bytes) {
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = (byte) (bytes[i] ^ key[i % key.length]);
        }
        return out;
    }
}
