/*
 * Shares a model through the CLShare API on the channel code 1. It copies the title, content, link
 * and image into the reusable ShareData, then passes it on. It also reports start, success,
 * failure and cancel to the inherited callback under EnumShareChannel.TYPE_QQ.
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

public class QQShare extends ShareHandler {

    public Activity activity;
    /**
     * The one ShareData instance is reused across share() calls. A field is written only when the
     * new model has a non-empty value, so otherwise the value from an earlier call on this
     * instance stays.
     */
    public ShareData shareParams;

    public QQShare(Activity activity) {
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

        // A positive bitmap resource id takes precedence over the image path; the path is used
        // only when the id is zero or negative.
        if (model.getBitmapId() > 0) {
            shareParams.setImageRes(model.getBitmapId());
        } else if (!TextUtils.isEmpty(model.getImg())) {
            shareParams.setImagePath(model.getImg());
        }
        // callback comes from ShareHandler and is cast to the ShareListener from the ui package.
        // Any non-null callback must implement that type, or the cast throws ClassCastException.
        if(callback != null){
            ((ShareListener)callback).onStart(EnumShareChannel.TYPE_QQ);
        }
        //打开分享
        CLShare.getInstance().share(activity, 1, shareParams, new com.dratetia.clshare.api.ShareListener() {
            // Only a completed share counts as success; the Bundle contents are ignored.
            @Override
            public void onComplete(Bundle bundle) {
                if(callback != null){
                    ((ShareListener)callback).onSuccess(EnumShareChannel.TYPE_QQ);
                }
            }

            // The error code and message are dropped, so the listener learns only that this
            // channel failed.
            @Override
            public void onError(int code, String s) {
                if(callback != null){
                    ((ShareListener)callback).onFailure(EnumShareChannel.TYPE_QQ);
                }
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    ((ShareListener)callback).onCancel(EnumShareChannel.TYPE_QQ);
                }
            }
        });
    }
}
