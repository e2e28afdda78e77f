package com.tormeren.duobao.common.share;

import sharegrid.ShareGridHelper;
import shareitem.ShareItem;

/**
 * Hands a tapped channel of the share grid to the owning ShareDialog.
 */
public class ShareDialogListener implements ShareGridHelper.ShareGridListener {

    public final ShareDialog dialog;

    public ShareDialogListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    /** A channel tapped in the grid: the menu closes and the share goes out on that channel. */
    @Override
    public void onShareItemClick(ShareItem item) {
        dialog.dialog.dismiss();
        dialog.share(item.channel);
    }
}
