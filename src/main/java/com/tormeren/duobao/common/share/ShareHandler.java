package com.tormeren.duobao.common.share;

import com.tormeren.duobao.common.share.model.ShareModel;

/**
 * ShareDialog assigns callback before calling share on a new instance.
 */
public abstract class ShareHandler {
    public ShareCallback callback;

    public abstract void share(ShareModel shareModel);

    public interface ShareCallback {
    }
}
