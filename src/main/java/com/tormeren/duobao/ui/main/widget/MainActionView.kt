/*
 * Builds a frame that inflates its own layout and, once at construction, fills its second action
 * slot from the remote config entry "fhb_home_top_right". The entry is split on commas and its
 * first three pieces go to the slot's image, label and ClickDispatcher target. Any further pieces
 * are ignored, and a missing or blank entry leaves the slot as the layout defines it. The third
 * slot always gets a ClickRouter bound to this view.
 */
package com.tormeren.duobao.ui.main.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import clicklistener.ClickDispatcher
import com.tormeren.duobao.app.RemoteConfig
import com.tormeren.duobao.ui.ClickRouter
import com.tormeren.duobao.utils.LogUtils
import com.tormeren.duobao.widget.StrokeTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.gewi.zcdzt.R
import com.google.gson.Gson

@StabilityInferred(parameters = 0)
class MainActionView(context: Context?) : FrameLayout(context) {

    private val json = Gson()
    @JvmField
    var clickable = true
    private val thirdActionView: FrameLayout
    private val actionContainer: FrameLayout
    private val actionImage: SimpleDraweeView
    private val actionText: StrokeTextView

    companion object {
        private const val defaultCode = 0
    }

    fun setClick(action: Boolean) {
        clickable = action
    }

    init {
        val v: View = LayoutInflater.from(context).inflate(R.layout.widget_main_action, this, true)
        actionContainer = v.findViewById(R.id.action_2)
        actionImage = v.findViewById(R.id.action_img_2)
        actionText = v.findViewById(R.id.action_text_2)
        thirdActionView = v.findViewById(R.id.action_3)

        RemoteConfig.getConfig("fhb_home_top_right")?.let {
            if (it.isNotBlank()) {
                // Copies this frame's own visibility at construction time onto the slot, rather
                // than forcing it to be visible.
                actionContainer.visibility = visibility
                LogUtils.log("", it)
                // 依次为图片、文字、点击动作
                it.split(",").run {
                    // index follows each piece's position. For "a.png,Go,x", piece 0 becomes the
                    // image URI, piece 1 the text and piece 2 the dispatcher argument, while a
                    // fourth piece matches no branch.
                    var index = defaultCode
                    this.forEach {
                        when (index++) {
                            0 -> actionImage.setImageURI(it)
                            1 -> actionText.text = it
                            2 -> actionContainer.setOnClickListener(ClickDispatcher(this@MainActionView, it))
                        }
                    }
                }
            }
        }
        thirdActionView.setOnClickListener(ClickRouter(this@MainActionView))
    }
}
