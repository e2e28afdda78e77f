/*
 * Shows a splash ad on the start-page layout after StartUpUtils.startUp runs, and finishes when
 * the ad's skip callback fires, but only if the activity is still alive at that moment.
 */
package com.tormeren.duobao.ui

import com.tormeren.duobao.utils.risk.extra.StartUpUtils
import com.tormeren.duobao.widget.SplashView
import com.dratetia.support.clutils.utils.ActivityUtils
import com.gewi.zcdzt.R

class SplashAdActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_start_page
    }

    override fun init() {
        StartUpUtils.startUp()

        val adView = findViewById<SplashView>(R.id.ad_view)
        adView.skipCallback = {
            if (ActivityUtils.isAlive(this@SplashAdActivity)) {
                finish()
            }
        }
        adView.startLoadAd()
    }
}
