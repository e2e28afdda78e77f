/*
 * Copies a ShareModel into a ShareData kept by this handler, then passes it to CLShare on the
 * activity. If a callback is set, it gets onStart first. The result from CLShare is then reported
 * to it as success, cancel or failure, all tagged with the WeChat channel.
 */
package app.share2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.share.ShareData;
import com.tormeren.duobao.common.share.EnumShareChannel;
import com.tormeren.duobao.common.share.ShareHandler;
import com.tormeren.duobao.common.share.model.ShareModel;
import com.tormeren.duobao.ui.ShareListener;
import com.dratetia.clshare.api.CLShare;

/**
 * Shares a ShareModel to WeChat through CLShare.
 */
public class WeixinShare extends ShareHandler {

    /**
     * This activity is passed to CLShare on every share call.
     */
    public Activity activity;
    public ShareData shareParams;

    public WeixinShare(Activity activity) {
        this.activity = activity;
        // This object is built once and reused for every share call.
        shareParams = new ShareData();
    }

    @Override
    public void share(ShareModel model) {
        // shareParams lives as long as this instance, so any field the model leaves empty, other
        // than the mini-program fields, keeps the value from an earlier share call.
        if (!TextUtils.isEmpty(model.miniProgramId)) {
            // The mini-program fields are set or cleared on every call, so an earlier mini-program
            // target never remains.
            shareParams.isSmallProgram = true;
            shareParams.smallProgramId = model.miniProgramId;
            shareParams.shareSamllProgramSchema = model.miniProgramPath;
        } else {
            shareParams.isSmallProgram = false;
            shareParams.smallProgramId = null;
            shareParams.shareSamllProgramSchema = null;
        }
        if (!TextUtils.isEmpty(model.getTitle())) {
            shareParams.setTitle(model.getTitle());
        }
        if (!TextUtils.isEmpty(model.getContent())) {
            shareParams.setContent(model.getContent());
        }
        if (!TextUtils.isEmpty(model.getLink())) {
            shareParams.setLink(model.getLink());
        }
        // A positive bitmap id is used instead of the image URL, and the image URL is only set
        // when there is no such id.
        if (model.getBitmapId() > 0) {
            shareParams.setBitmapId(model.getBitmapId());
        } else if (!TextUtils.isEmpty(model.getImg())) {
            shareParams.setImg(model.getImg());
        }
        // The callback is cast to ShareListener, so any callback set on this handler must be of
        // that type.
        if (callback != null) {
            ((ShareListener) callback).onStart(EnumShareChannel.TYPE_WEIXIN);
        }
        // The channel code 4 and the shared shareParams go to CLShare, and the anonymous listener
        // turns each result into a callback call.
        CLShare.getInstance().share(activity, 4, shareParams, new com.dratetia.clshare.api.ShareListener() {
            @Override
            public void onComplete(Bundle bundle) {
                // The callback is read when the result arrives, so the callback set at that moment
                // gets the result.
                if (callback != null) {
                    ((ShareListener) callback).onSuccess(EnumShareChannel.TYPE_WEIXIN);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    ((ShareListener) callback).onCancel(EnumShareChannel.TYPE_WEIXIN);
                }
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are dropped, and only the failure and its channel are
                // reported.
                if (callback != null) {
                    ((ShareListener) callback).onFailure(EnumShareChannel.TYPE_WEIXIN);
                }
            }
        });
    }
}
