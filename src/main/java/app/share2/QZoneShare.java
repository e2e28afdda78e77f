/*
 * Sends a share model to CLShare on the channel code 32 and maps the outcome to
 * EnumShareChannel.TYPE_QZONE events on the inherited callback. Title, content, link and image are
 * each copied into a ShareData held by the instance before the call. onStart fires before CLShare
 * is invoked, and exactly one of onSuccess, onFailure or onCancel follows through the anonymous
 * listener.
 */
package app.share2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormeren.duobao.common.share.EnumShareChannel;
import com.tormeren.duobao.common.share.ShareHandler;
import com.tormeren.duobao.common.share.model.ShareModel;
import com.tormeren.duobao.ui.ShareListener;
import com.dratetia.clshare.api.CLShare;

import app.share.ShareData;

public class QZoneShare extends ShareHandler {

    public Activity activity;
    /**
     * This ShareData is created once in the constructor and reused. A later share() with an empty
     * title, content, link or image keeps whatever the previous call stored there.
     */
    public ShareData shareParams;

    public QZoneShare(Activity activity) {
        this.activity = activity;
        shareParams = new ShareData();
    }

    @Override
    public void share(ShareModel model) {
        if (!TextUtils.isEmpty(model.getTitle())) {
            shareParams.setTitle(model.getTitle());
        }

        if (!TextUtils.isEmpty(model.getContent())) {
            shareParams.setContent(model.getContent());
        }

        if (!TextUtils.isEmpty(model.getLink())) {
            shareParams.setLink(model.getLink());
        }

        // A resource id above zero wins over the image string; for example, id 0 with img "a.png"
        // sets the image path.
        if (model.getBitmapId() > 0) {
            shareParams.setImageRes(model.getBitmapId());
        } else if (!TextUtils.isEmpty(model.getImg())) {
            shareParams.setImagePath(model.getImg());
        }
        // The null check lets share() run with no listener. A non-null callback has to be a
        // ShareListener because of the cast.
        if(callback != null){
            ((ShareListener)callback).onStart(EnumShareChannel.TYPE_QQ_ZONE);
        }
        //打开分享
        CLShare.getInstance().share(activity, 32, shareParams, new com.dratetia.clshare.api.ShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                if(callback != null){
                    ((ShareListener)callback).onSuccess(EnumShareChannel.TYPE_QQ_ZONE);
                }
            }

            // onError passes on neither the code nor the message; the listener only sees onFailure
            // for TYPE_QZONE.
            @Override
            public void onError(int code, String s) {
                if(callback != null){
                    ((ShareListener)callback).onFailure(EnumShareChannel.TYPE_QQ_ZONE);
                }
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    ((ShareListener)callback).onCancel(EnumShareChannel.TYPE_QQ_ZONE);
                }
            }
        });
    }
}
