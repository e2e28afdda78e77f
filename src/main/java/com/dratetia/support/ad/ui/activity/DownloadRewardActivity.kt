package com.dratetia.support.ad.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dratetia.support.ad.data.CLAdData
import com.tormeren.duobao.utils.DownloadUtils
import com.tormeren.duobao.widget.servicedialog.DialogClickHandler

/**
 * "Download the app to earn the reward": shows the reward and the steps the page sent, and the
 * button downloads the ad's app and answers RESULT_OK; "关闭" closes without an answer.
 */
class DownloadRewardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = intent.getSerializableExtra("ad") as? CLAdData
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.addView(TextView(this).apply { text = intent.getStringExtra("rewardContent") })
        root.addView(TextView(this).apply { text = intent.getStringExtra("stepContent") })
        root.addView(Button(this).apply {
            text = intent.getStringExtra("buttonContent") ?: "立即下载"
            setOnClickListener {
                val url = ad?.downloadUrl
                if (!url.isNullOrBlank()) {
                    DownloadUtils.startDownload(this@DownloadRewardActivity, url, ad.getTitle() ?: "")
                    setResult(RESULT_OK)
                }
                finish()
            }
        })
        root.addView(Button(this).apply {
            text = "关闭"
            setOnClickListener(DialogClickHandler(this@DownloadRewardActivity))
        })
        setContentView(root)
    }
}
