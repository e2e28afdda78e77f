/*
 * Publishes a share model through CLShare using the channel code 2 and reports the lifecycle as
 * EnumShareChannel.TYPE_SINA. Non-empty model fields are copied into a per-instance ShareData,
 * with a positive bitmap resource id preferred over the image string. The inherited callback, when
 * set, receives onStart first and then the CLShare result mapped to onSuccess, onFailure or
 * onCancel.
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

public class SinaShare extends ShareHandler {

    public Activity activity;
    /**
     * shareParams lives as long as the handler. Values set by one share() call carry over into the
     * next whenever the newer model leaves that field empty.
     */
    public ShareData shareParams;

    public SinaShare(Activity activity) {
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

        // Zero or a negative bitmap id counts as "no resource", and only then is a non-empty image
        // string used as the image path.
        if (model.getBitmapId() > 0) {
            shareParams.setImageRes(model.getBitmapId());
        } else if (!TextUtils.isEmpty(model.getImg())) {
            shareParams.setImagePath(model.getImg());
        }

        // callback is the ShareHandler field. Casting it means a non-null value that is not the ui
        // ShareListener raises ClassCastException here.
        if(callback != null){
            ((ShareListener)callback).onStart(EnumShareChannel.TYPE_SINA);
        }
        //打开分享
        CLShare.getInstance().share(activity, 2, shareParams, new com.dratetia.clshare.api.ShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                if(callback != null){
                    ((ShareListener)callback).onSuccess(EnumShareChannel.TYPE_SINA);
                }
            }


            // The error details from CLShare are not forwarded; only the channel reaches
            // onFailure.
            @Override
            public void onError(int code, String s) {
                if(callback != null){
                    ((ShareListener)callback).onFailure(EnumShareChannel.TYPE_SINA);
                }
            }

            @Override
            public void onCancel() {
                if(callback != null){
                    ((ShareListener)callback).onCancel(EnumShareChannel.TYPE_SINA);
                }
            }
        });
    }
}
