package com.dratetia.support.ad.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Plain stand-in for the ad library's full-screen view of a "transparent" image ad (the ad "id"
 * comes as an extra): it takes over the shared element "fakeTransparent" and closes on a tap.
 */
class TransparentShowActivity : AppCompatActivity() {

    var adId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adId = intent.getStringExtra("id")
        val root = FrameLayout(this)
        root.transitionName = "fakeTransparent"
        root.setOnClickListener { finishAfterTransition() }
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
