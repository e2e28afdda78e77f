/*
 * Shows one bitmap, decoded from an app asset and stretched to fill the view, and runs a frame
 * animation over a list of asset paths. Callers fill imgPaths with setImgPathList and then
 * setEndImg. startAnimation decodes the first path into currentBitmap and starts a 1.5-second int
 * animator, whose updates go to a CounterAnimUpdateListener built with this view and the finish
 * callback. onDraw paints whatever currentBitmap holds at that moment, and detaching from the
 * window recycles it.
 */
package com.tormeren.duobao.ui.main.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.tormeren.duobao.ui.main.review.CounterAnimUpdateListener
import java.io.IOException
import java.io.InputStream

class BoxFrameAnimView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0

    var currentBitmap: Bitmap? = null
    private val bitmapPaint = Paint()
    val imgPaths = ArrayList<String>()
    private val drawMatrix = Matrix()
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentBitmap?.recycle()
        currentBitmap = null
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        currentBitmap?.run {
            val bitmapWidth = width
            val bitmapHeight = height

            // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x100 bitmap in
            // a 400x400 view gets scaleX 2 and scaleY 4.
            val scaleX = viewWidth.toFloat() / bitmapWidth.toFloat()
            val scaleY = viewHeight.toFloat() / bitmapHeight.toFloat()
            drawMatrix.reset()
            drawMatrix.setScale(scaleX, scaleY)
            drawMatrix.postTranslate(0f, 0f)
            if (canvas != null) {
                canvas?.drawBitmap(this, drawMatrix, bitmapPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Only EXACTLY specs update the stored size. In any other mode the last stored value is
        // reported, which is 0 until an exact measure has happened, so wrap_content gives a 0x0
        // view.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    fun loadAssetBitmap(context: Context, filename: String): Bitmap? {
        var bitmap: Bitmap? = null
        val assetManager = context.resources.assets
        try {
            val istr: InputStream = assetManager.open(filename)
            // The result is null when the asset cannot be opened, in which case the IOException is
            // printed, or when the stream does not decode to an image.
            bitmap = BitmapFactory.decodeStream(istr)
            istr.close()
        } catch (ioe: IOException) {
            ioe.printStackTrace()
        }
        return bitmap
    }

    fun setImgPathList(listImgPaths: List<String>){
        imgPaths.clear()
        imgPaths.addAll(listImgPaths)
    }
    /**
     * This appends after the current list, so it must follow setImgPathList, which clears the list
     * first.
     */
    fun setEndImg(path: String) {
        imgPaths.add(path)
    }

    fun startAnimation(delayTime: Long, onFinish: () -> Unit) {
        // imgPaths must not be empty here, because index 0 is read directly. With 5 paths the
        // animator below runs from 0 to 4.
        currentBitmap = loadAssetBitmap(context, imgPaths[0])
        postInvalidate()
        val animator = ValueAnimator.ofInt(0, imgPaths.size - 1)
        animator.addUpdateListener(CounterAnimUpdateListener(this, onFinish))
        animator.duration = 1500
        animator.startDelay = delayTime
        animator.start()
    }
}
