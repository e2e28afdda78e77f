package com.gewi.zcdzt.wxapi

import android.app.Activity
import android.os.Bundle
import com.dratetia.clshare.api.CLShare
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * WeChat's callback activity: WeChat starts it with its answer, which goes to the listener that
 * CLShare.login left (the auth code under "code").
 */
class WXEntryActivity : Activity() {

    private val handler = object : com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {
        }

        override fun onResp(resp: BaseResp) {
            val share = CLShare.getInstance()
            val listener = share.shareListener ?: return
            share.reset()
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    val bundle = Bundle()
                    if (resp is SendAuth.Resp) {
                        bundle.putString("code", resp.code)
                        bundle.putString("state", resp.state)
                    }
                    listener.onComplete(bundle)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> listener.onCancel()
                else -> listener.onError(resp.errCode, resp.errStr ?: "")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CLShare.getInstance().createWXAPI(this).handleIntent(intent, handler)
        finish()
    }
}
