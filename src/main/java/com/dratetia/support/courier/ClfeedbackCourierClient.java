/*
 * Declares the "clfeedback" module's two feedback-screen calls, which getClient proxies to the
 * server that ClfeedbackCourierIndex registers under that key.
 */
package com.dratetia.support.courier;

import android.content.Context;

import deeplink.CourierClient;
import com.dratetia.support.courier.annotation.CourierInject;

import java.util.HashMap;

@CourierInject("clfeedback")
public interface ClfeedbackCourierClient extends CourierClient {
    @Deprecated
    void enterFeedbackActivity(Context context);

    @Deprecated
    void enterFillFeedbackActivity(Context context, String startActivity,String typeId,HashMap<String, String> ext);
}
