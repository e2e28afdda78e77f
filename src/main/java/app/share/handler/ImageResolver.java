package app.share.handler;

import android.app.Activity;

/**
 * The screen a Weibo share starts from, told the picture path to use (null when the picture
 * could not be saved).
 */
public interface ImageResolver {
    Activity getActivity();

    void resolve(String path);
}
