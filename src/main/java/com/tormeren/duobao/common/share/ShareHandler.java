/*
 * Base class for the senders, one per channel. ShareDialog sets callback on a handler, then passes
 * it one filled ShareModel through share.
 */
package com.tormeren.duobao.common.share;

import com.tormeren.duobao.common.share.model.ShareModel;

public abstract class ShareHandler {
    public ShareCallback callback;

    public abstract void share(ShareModel shareModel);

    /**
     * A marker type with no methods; ShareStateListener adds the progress hooks.
     */
    public interface ShareCallback {
    }

    /** The share's progress on a channel, as the handlers report it. */
    public interface ShareStateListener extends ShareCallback {
        void onStart(EnumShareChannel channel);

        void onFailure(EnumShareChannel channel);

        void onCancel(EnumShareChannel channel);

        void onSuccess(EnumShareChannel channel);
    }
}
