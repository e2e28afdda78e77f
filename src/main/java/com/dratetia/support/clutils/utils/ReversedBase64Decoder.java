/*
 * Decodes the Base64 input, flips every bit of each decoded byte (0xF0 becomes 0x0F) and builds a
 * string in the default charset.
 */
package com.dratetia.support.clutils.utils;

import android.util.Base64;

import androidx.annotation.NonNull;

public final class ReversedBase64Decoder {
    @NonNull
    public static String decode(@NonNull String reversedBase64String) {
        byte[] bytes = reversedBase64String.getBytes();
        byte[] decode = Base64.decode(bytes, Base64.DEFAULT);

        byte[] result = new byte[decode.length];
        for (int i = 0; i < decode.length; ++i) {
            result[i] = (byte) (~decode[i]);
        }
        return new String(result);
    }
}
