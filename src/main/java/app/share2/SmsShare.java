/*
 * Opens an SMS composer through an ACTION_VIEW intent on the "sms:" URI, pre-filled with the
 * model's content plus a fixed suffix, or shows a toast when no app can handle it.
 */
package app.share2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tormeren.duobao.common.share.ShareHandler;
import com.tormeren.duobao.common.share.model.ShareModel;

public class SmsShare extends ShareHandler {

    public Context context;

    public SmsShare(Context context) {
        this.context = context;
    }

    @Override
    public void share(ShareModel model) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("sms:"));
        // "sms_body" is the extra that messaging apps read as the draft text. A null content is
        // concatenated as the text "null".
        sendIntent.putExtra("sms_body", model.getContent() + "（来自示例APP）");
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when nothing handles the intent.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendIntent);
        } else {
            Toast.makeText(context, "没有找到短信程序", Toast.LENGTH_SHORT).show();
        }
    }

}
