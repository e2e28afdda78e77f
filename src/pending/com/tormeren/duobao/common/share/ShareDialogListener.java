package com.tormeren.duobao.common.share;

import sharegrid.ShareGridHelper;

/**
 * Holds the owning ShareDialog and declares no listener methods of its own.
 */
public class ShareDialogListener implements ShareGridHelper.ShareGridListener {

    public final ShareDialog dialog;

    public ShareDialogListener(ShareDialog dialog) {
        this.dialog = dialog;
    }
}
