/*
 * Handles taps on the mobile data page. Index 0 refreshes the fragment, and index 1 enqueues a
 * getIndexNew request. Any other index plays a super-like animation at the tapped view until a
 * random click count sends that request instead. Animations come from the layout's likeManager
 * pool, which tries a list entry first, then a cached one, then a new one under a cap.
 */
package com.tormeren.duobao.ui.main.fragment

import android.view.View
import com.tormeren.duobao.app.RxAction
import service.ServiceLocator
import app.api.MainApi
import like.LikeItem
import superlike.SuperLikeTimerItem
import java.util.Random

/**
 * [FragmentMobileData] 的点击事件
 */

class MobileDataClickListener(private val fragment: FragmentMobileData,private val index: Int) : View.OnClickListener{
    override fun onClick(v: View) {
        when (index){
            0 -> fragment.refreshData()
            1 -> {
                ServiceLocator.get(MainApi::class.java).getIndexNew()
                    .enqueue(RxAction(FloatIconClickAction11(fragment)))
            }

            else ->{
                // temp is picked once and falls between 5 and 9 inclusive. With temp 7, the
                // seventh counted click sends the request instead of animating, and only an exact
                // match triggers it.
                if (fragment.temp == 0) {
                    fragment.temp = Random().nextInt(5) + 5
                }
                fragment.countPlay++
                if (fragment.countPlay == fragment.temp) {
                    ServiceLocator.get(MainApi::class.java).getIndexNew()
                        .enqueue(RxAction(FloatIconClickAction12(fragment)))
                }
                else {
                    // The center of the view in its parent's coordinates, truncated to whole
                    // pixels, is the animation origin.
                    val x = (v.x + v.width / 2).toInt()
                    val y = (v.y + v.height / 2).toInt()
                    val layout = fragment.superLike
                    if (layout.showFlag || layout.loopFlag) {
                        if (layout.showFlag) {
                            val pool = layout.likeManager
                            // 优先复用正在列表中、类型为 1 且可复用的动画
                            var item: LikeItem? = null
                            // Scanning from the end prefers the most recently added type-1 items.
                            for (i in pool.drawList.indices.reversed()) {
                                val candidate = pool.drawList[i]
                                if (candidate.type == 1 && candidate.isReusable()) {
                                    item = candidate
                                    break
                                }
                            }
                            if (item == null) {
                                // 其次从缓存取，仍没有且未达上限时新建
                                var cached: LikeItem? = null
                                for (i in pool.freeList.indices.reversed()) {
                                    if (pool.freeList[i].type == 1) {
                                        cached = pool.freeList.removeAt(i)
                                        break
                                    }
                                }
                                // Each creation counts toward maxCount. If createdCount already
                                // equals maxCount and no type-1 item is cached, item stays null
                                // and this click starts no animation.
                                item = if (cached == null && pool.createdCount < pool.maxCount) {
                                    pool.createdCount = pool.createdCount + 1
                                    SuperLikeTimerItem(layout.getProvider(), 1000L)
                                } else {
                                    cached
                                }
                                if (item != null) {
                                    pool.drawList.add(item)
                                }
                            }
                            // Items still running are not relaunched; any other item is bound to
                            // this layout and then launched from the tap point.
                            if (item != null && !item.isRunning) {
                                item.bindLayout(layout)
                                item.launch(x, y, layout.getProvider())
                            }
                        }
                        // Runs whenever showFlag or loopFlag is set, even when no item was
                        // launched. Removing any pending message 1001 first keeps only one queued,
                        // 10 ms out.
                        layout.handler.removeMessages(1001)
                        layout.handler.sendEmptyMessageDelayed(1001, 10L)
                    }
                }
            }

        }
    }

}
