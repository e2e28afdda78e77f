/*
 * Draws rings that grow from an inner radius out to half the view width and fade as they expand.
 * onMeasure sets both radii and refills waveList. scheduleNextWave moves every ring outward by
 * speed each 32 ms, wraps it back at the limit, and redraws.
 */
package com.tormeren.duobao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.dratetia.support.clutils.utils.DimensionUtils

/**
 * 波纹view
 */
class WaveView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    /**
     * These are set only from EXACTLY measure specs. Otherwise the previous value is kept, which
     * starts at 0.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    var mBgColor = 0//背景

    private val wavePaint: Paint = Paint()

    var mWaveColor = Color.parseColor("#F7D727")//波纹颜色
    var mRadiusMax: Int//波纹半径
    var mRadiusMin: Float //中间圆的半径
    var mWaveInterval: Int//波纹大小
    private val handler = Handler(Looper.getMainLooper())

    var speed = 2f//速度

    private val waveList = ArrayList<Float>()//环形序列，波纹的半径

    init {
        // viewWidth is still 0 here, so both radii are 0 until onMeasure computes them again.
        mRadiusMax = viewWidth / 2
        mRadiusMin = viewWidth *2 /3f * 2
        mWaveInterval = DimensionUtils.dp(20f)
        speed = 2f
        wavePaint.color = mWaveColor
        wavePaint.isAntiAlias = true
    }

    private fun fillWaveList(list: ArrayList<Float>){
        // One ring per interval across the band, plus two. For example, radii 100 to 200 px with a
        // 40 px interval give 2 + 2 = 4 rings, and all of them start at mRadiusMin.
        val size = ((mRadiusMax - mRadiusMin)/mWaveInterval).toInt() + 2
        repeat(size){
            list.add(mRadiusMin)
        }
    }

    // 每帧刷新
    private fun scheduleNextWave(){
        // With no rings nothing is posted, so attaching before the first measure starts no loop;
        // restartWave or a later attach starts it.
        if(waveList.isEmpty()){
            return
        }
        handler.postDelayed( {
            for (i in waveList.indices) {
                waveList[i] += speed
                // At speed 2, a ring crosses a 100 px band in 50 steps, about 1.6 s, then wraps
                // back to the inner radius.
                if (waveList[i] >= mRadiusMax) waveList[i] = mRadiusMin
            }
            invalidate()
            scheduleNextWave()
        }, 32)
    }

    fun restartWave(){
        waveList.clear()
        // Pending frames are dropped first, so a restart does not stack a second loop on top of
        // the running one.
        handler.removeCallbacksAndMessages(null)
        fillWaveList(waveList)
        scheduleNextWave()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scheduleNextWave()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //绘制背景
        canvas.drawColor(mBgColor)
        val centerX: Float = (canvas.width / 2).toFloat()
        val centerY: Float = (canvas.height / 2).toFloat()

        // 循环绘制波纹，每次循环注意控制透明度
        val count = waveList.size
        if(count>0){
            for(i in 0..count-1){
                wavePaint.color = mWaveColor

                // Alpha falls linearly as the ring grows. With mRadiusMax 200, a ring at radius
                // 100 gets 225 * 0.5 = 112.
                wavePaint.alpha = (225 * ((mRadiusMax-waveList[i])/mRadiusMax)).toInt()
                    canvas.drawCircle(centerX, centerY, waveList[i], wavePaint)
            }
        }
    }

    /**
     * 重写测量宽高的方法
     * @param widthMeasureSpec Int
     * @param heightMeasureSpec Int
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSpecSize
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize
        }
        mRadiusMax = viewWidth / 2
        mRadiusMin = viewWidth.toFloat() / 4
        // Each measure pass rebuilds waveList for the current size.
        waveList.clear()
        fillWaveList(waveList)
        setMeasuredDimension(viewWidth, viewHeight)
    }

}
