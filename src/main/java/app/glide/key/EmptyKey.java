/*
 * Glide cache key that adds no bytes to the disk cache digest, shared through one static instance.
 */
package app.glide.key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptyKey  implements Key {

    public final static EmptyKey instance = new EmptyKey();

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
    }
}
