// Stand-in for the WeChat app and WeChat's sign-in server, which cannot be had: CLShare uses it in
// place of the SDK's IWXAPI where WeChat is not installed. A SendAuth request is granted at once
// (no consent screen) for the WeChat user signed in on this phone (one per process): it issues a
// one-time auth code, "<openid>.<nonce>", from which the app's server learns that user, and starts
// the app's .wxapi.WXEntryActivity with the answer, which this API's handleIntent then reads. A
// share (SendMessageToWX) is taken as sent: WeChat keeps it in shared() and answers the app the
// same way.
package wechat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.ILog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class WechatStandIn implements IWXAPI {
    /** Codes issued and not yet handed to the app: an answer is read once, and only one issued here. */
    private static final Set<String> issued = new HashSet<>();
    /** The shares WeChat took, oldest first. */
    private static final List<SendMessageToWX.Req> shared = new ArrayList<>();
    /** The openid of the WeChat user signed in on this phone. */
    private static final String openid = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    private final Context context;
    private final String appId;

    public WechatStandIn(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        return this.appId.equals(appId);
    }

    @Override
    public boolean registerApp(String appId, long flags) {
        return registerApp(appId);
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) return false;
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp answer = new SendMessageToWX.Resp(extras);
            synchronized (issued) {
                if (answer.transaction == null || !issued.remove(answer.transaction)) return false;
            }
            handler.onResp(answer);
            return true;
        }
        SendAuth.Resp resp = new SendAuth.Resp(extras);
        synchronized (issued) {
            if (resp.code == null || !issued.remove(resp.code)) return false;
        }
        handler.onResp(resp);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openWXApp() {
        return false;
    }

    public static List<SendMessageToWX.Req> shared() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }

    /** Sign-in (SendAuth) and shares (SendMessageToWX) are served. */
    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendMessageToWX.Req && req.checkArgs()) {
            synchronized (shared) {
                shared.add((SendMessageToWX.Req) req);
            }
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = req.transaction;
            synchronized (issued) {
                issued.add(resp.transaction);
            }
            return answer(resp);
        }
        if (!(req instanceof SendAuth.Req) || !req.checkArgs()) return false;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = req.transaction;
        resp.state = ((SendAuth.Req) req).state;
        resp.code = openid + "." + UUID.randomUUID().toString().replace("-", "");
        synchronized (issued) {
            issued.add(resp.code);
        }
        return answer(resp);
    }

    /** WeChat's answer, as it starts the app's WXEntryActivity with it. */
    private boolean answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        Intent intent = new Intent()
                .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"))
                .putExtras(extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean sendResp(BaseResp resp) {
        return false;
    }

    @Override
    public void detach() {
    }

    @Override
    public void setLogImpl(ILog log) {
    }
}
