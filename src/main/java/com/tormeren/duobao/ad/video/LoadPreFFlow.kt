/*
 * Cold flow that fetches red-envelope coupons for the app's package, once per collection.
 */
package com.tormeren.duobao.ad.video

import app.api.ApiServiceHolder
import com.tormeren.duobao.app.AppContext
import kotlinx.coroutines.flow.flow

internal fun loadPreF() = flow {
    emit(ApiServiceHolder.api.fetchRedEnvelopeCoupons(AppContext.getAppContext().packageName, "xxx"))
}
