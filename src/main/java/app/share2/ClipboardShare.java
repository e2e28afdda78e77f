/*
 * Copies the share model's link to the system clipboard as plain text under the label "ClShare",
 * then shows a short confirmation toast; the title, content and image are not used.
 */
package app.share2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.tormeren.duobao.common.share.ShareHandler;
import com.tormeren.duobao.common.share.model.ShareModel;

public class ClipboardShare extends ShareHandler {
    public Context context;

    public ClipboardShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel model) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("ClShare", model.getLink());
        cmb.setPrimaryClip(clipData);
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
