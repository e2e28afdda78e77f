// Stand-in for the signing library com.tecxy.libapie (a native library that no registry serves):
// each sign is the HMAC-MD5 (lower-case hex) of the data with a key per sign type.
package com.tecxy.libapie;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BranonexProtocol {

    private BranonexProtocol() {
    }

    public static String generateDratetiaSign(Context context, String data) {
        return sign("dratetia", data);
    }

    public static String generateQueryViolationsSign(Context context, String data) {
        return sign("violations", data);
    }

    public static String generateCommonSign(Context context, String data) {
        return sign("common", data);
    }

    public static String generateTokenSign(Context context, String data) {
        return sign("token", data);
    }

    public static String generateDrivingTestSign(Context context, String data) {
        return sign("drivingtest", data);
    }

    /** HMAC-MD5 of data under key, as lower-case hex. */
    private static String sign(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
