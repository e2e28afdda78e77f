package com.dratetia.libraries.clui

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dratetia.support.clutils.utils.StatusBarUtil

/**
 * Base activity without a coloured status bar: the bar is transparent over the page's own
 * background and shows dark icons.
 */
abstract class NoStatusBarActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        StatusBarUtil.setLightStatusBar(this, true)
    }
}
