/*
 * Hands a share model to CLShare on the channel code 8 and reports the outcome as
 * EnumShareChannel.TYPE_WEIXIN_CIRCLE. Title, content and link are copied into a ShareData kept on
 * the instance only when non-empty. The image is given as a resource id if that id is positive,
 * otherwise as a path. The optional callback is told onStart before the call, and afterwards
 * onSuccess, onFailure or onCancel as the CLShare listener reports.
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

public class WeixinCircleShare extends ShareHandler {

    public Activity activity;
    /**
     * Built once in the constructor. Because each share() writes only non-empty fields, repeated
     * calls on one handler can mix values from different models.
     */
    public ShareData shareParams;

    public WeixinCircleShare(Activity activity) {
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

        // For example, bitmapId 5 with a non-empty img sets only the resource, and the image path
        // stays untouched.
        if (model.getBitmapId() > 0) {
            shareParams.setImageRes(model.getBitmapId());
        } else if (!TextUtils.isEmpty(model.getImg())) {
            shareParams.setImagePath(model.getImg());
        }
        // The callback must be a ShareListener from the ui package when it is non-null; the
        // unchecked cast fails otherwise.
        if(callback != null){
            ((ShareListener)callback).onStart(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
        }
        //打开分享
        CLShare.getInstance().share(activity, 8, shareParams, new com.dratetia.clshare.api.ShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                if(callback != null){
                    ((ShareListener)callback).onSuccess(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                }
            }

            // The numeric error code and message are discarded here.
            @Override
            public void onError(int code, String s) {
                if(callback != null){
                    ((ShareListener)callback).onFailure(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                }
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    ((ShareListener)callback).onCancel(EnumShareChannel.TYPE_WEIXIN_CIRCLE);
                }
            }
        });
    }
}
