package com.dratetia.libraries.clui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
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

    /** Dark status bar icons on a light page when light is true, else light icons. */
    fun setLightStatusBar(window: Window, light: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
