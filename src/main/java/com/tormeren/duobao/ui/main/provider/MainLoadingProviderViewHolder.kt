/*
 * Builds and starts a looping frame animation on the loading row's image as soon as the holder is
 * created.
 */
package com.tormeren.duobao.ui.main.provider

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tormeren.duobao.utils.ImageHelper
import com.gewi.zcdzt.R

class MainLoadingProviderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val loadingImage: ImageView = itemView.findViewById(R.id.img_loading)

    init {
        val frameAnim = AnimationDrawable()
        val frameList = mutableListOf<String>()
        var i = 0
        do {
            frameList.add(StringBuilder().append("loading/loading_").append(i).append(".png").toString())
        } while (i++ < 49)
        for (f in frameList) {
            // Each frame lasts 10 ms, so one pass of fifty frames takes 500 ms.
            frameAnim.addFrame(this.itemView.context.let { ImageHelper.loadAssetDrawable(it, f) }, 10)
        }
        loadingImage.setImageDrawable(frameAnim)
        // 是否只播放一次，false就是一直播放下去
        frameAnim.isOneShot = false
        frameAnim.start()
    }
}
