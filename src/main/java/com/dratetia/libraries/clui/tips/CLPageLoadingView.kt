/*
 * Draws a page-loading scene from five bitmaps: a tiled background, then body, car, arm and ball
 * images, with gradient shadows at both edges in the surrounding background colour. onMeasure
 * sizes the view from targetWidth and places every part in background-bitmap pixels. onDraw scales
 * the canvas by drawScale and draws each part at its base coordinate plus an offset or rotation
 * field. resetAnimation sets those fields back to zero. A TimeAnimator is started on attach and
 * ended on detach. onMeasure must run before onDraw, because the shadow shaders are lateinit.
 */
package com.dratetia.libraries.clui.tips

import android.animation.Animator
import android.animation.TimeAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.dratetia.libraries.clui.R

/**
 * 加载专用 View
 */
class CLPageLoadingView(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {

    /**
     * All five bitmaps are decoded when the view is constructed and kept for its lifetime. The
     * background width drives the whole layout.
     */
    private val backgroundBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_bg)

    private val carBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_car)

    private val armBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_arm)

    private val ballBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_ball)

    private val bodyBitmap: Bitmap =
        BitmapFactory.decodeResource(resources, R.drawable.clui_page_loading_body)

    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        setWillNotDraw(false)
    }

    /**
     * Reads a solid colour from a background drawable, following a StateListDrawable to its
     * current state. A GradientDrawable's colour is read only on API 24 and above; other drawable
     * types give null, so the parent walk keeps going.
     */
    fun colorOf(drawable: Drawable?): Int? {
        return when (drawable) {
            is ColorDrawable -> {
                drawable.color
            }
            is ShapeDrawable -> {
                drawable.paint.color
            }
            is StateListDrawable -> {
                colorOf(drawable.current)
            }
            is GradientDrawable -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    drawable.color?.defaultColor
                } else {
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Returns every moving part to its base position and redraws; the base positions computed in
     * onMeasure are left untouched.
     */
    fun resetAnimation() {
        matrix.reset()
        backgroundX = 0F
        carOffsetY = 0F
        carRotation = 0F
        bodyOffsetY = 0F
        armRotation = 0F
        armOffsetY = 0F
        ballOffsetY = 0F
        invalidate()
    }

    private val backgroundPaint = Paint()

    /**
     * 用于绘制底部背景的 Shader
     */
    private val bitmapShader =
        BitmapShader(backgroundBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)

    private val matrix = Matrix()

    internal val animationDuration = 800

    private var backgroundY = 0F

    /**
     * Horizontal pan of the tiled background, applied in onDraw as a shader translation.
     */
    internal var backgroundX = 0F

    private val backgroundRect = Rect()

    init {
        backgroundPaint.apply {
            isAntiAlias = true
            isFilterBitmap = true
            shader = bitmapShader
        }
    }

    // region    底座参数
    /**
     * 车底座的初始x
     */
    private var carBaseX = 0F

    /**
     * 车底座的初始y
     */
    private var carBaseY = 0F

    /**
     * 当前车底座的y偏移
     */
    internal var carOffsetY = 0F

    internal val defaultWidth = 400

    /**
     * 车底座与底部的间距
     */
    internal var carShiftY = 0f

    internal val scaleFactor = 1.3f

    /**
     * 底座旋转角度
     */
    internal var carRotation = 0F
    // endregion 底座参数

    // region    车身参数
    /**
     * 车身初始x
     */
    private var bodyX = 0F

    /**
     * 车身初始y
     */
    private var bodyY = 0F

    /**
     * 车身当前y偏移
     */
    internal var bodyOffsetY = 0F
    // endregion 车身参数

    // region    车臂参数
    /**
     * 车臂初始x
     */
    private var armX = 0F

    /**
     * 车臂初始y
     */
    private var armY = 0F

    /**
     * 车臂旋转角度
     */
    internal var armRotation = 0F
    /**
     * 车臂当前偏移y
     */
    internal var armOffsetY = 0F
    // endregion

    // region    球参数
    /**
     * 球当前x
     */
    private var ballX = 0F

    /**
     * 球初始y
     */
    private var ballY = 0F

    /**
     * 球当前偏移y
     */
    internal var ballOffsetY = 0F

    /**
     * 每次起始y
     */
    internal var ballBaseOffsetY = 0F
    // endregion 球参数

    // region    阴影参数
    /**
     * 阴影
     */
    private val shadowPaint = Paint()

    private var shadowWidth = 0F

    @ColorInt
    var shadowColor: Int = Color.WHITE
        set(color) {
            field = color
            autoShadowColorEnabled = false
        }

    /**
     * 是不是需要和父布局同步阴影颜色
     */
    var autoShadowColorEnabled = true

    /**
     * 左边阴影
     */
    private lateinit var leftShadowShader: Shader

    /**
     * 右边阴影
     */
    private lateinit var rightShadowShader: Shader

    /**
     * 阴影的绘制区域
     */
    private val leftShadowRect = Rect()
    private val rightShadowRect = Rect()

    /**
     * 需要重新渲染阴影
     */
    private var needsShadowLayout = true
    // endregion 阴影

    // region     坐标参数
    internal var startOffsetX = 0F

    internal var startOffsetY = 0F
    // endregion


    internal val carWidth = 400

    /**
     * This is a Float because of the 0.4 factor: 400 * 0.4 = 160.
     */
    internal val armWidth = carWidth * 0.4F

    internal val ballWidth = 400

    internal val carBaseWidth = carWidth * 0.4F

    internal val ballBaseWidth = 400

    /**
     * ballBaseWidth / 3 is integer division (400 / 3 = 133), so ballTravel = 160 + 133 = 293.
     */
    internal val ballTravel = carBaseWidth + ballBaseWidth / 3

    /**
     * 期望宽度
     */
    var targetWidth =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140f, resources.displayMetrics)
            .toInt()
        set(width) {
            // A width change re-measures the view and rebuilds the shadows for the new size.
            field = width
            needsShadowLayout = true
            requestLayout()
        }

    /**
     * 最终绘制界面放大倍数
     */
    private var drawScale = 1F

    /**
     * 加载动画
     */
    private val animator: Animator = if (!isInEditMode) {
        TimeAnimator().apply {
            setTimeListener(ShareMessage(this@CLPageLoadingView))
            addListener(PageAnimatorListener())
        }
    } else {
        ValueAnimator()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator.start()
        if (autoShadowColorEnabled) {
            // Walks up the ViewGroup ancestors and takes the first background colour that colorOf
            // can read. If the chain ends without one, white is used.
            var parentV = parent
            while (parentV is ViewGroup) {
                val color = colorOf(parentV.background)
                if (color != null) {
                    shadowColor = color
                    break
                }
                parentV = parentV.parent
            }
            if (parentV !is ViewGroup) {
                shadowColor = Color.WHITE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.end()
    }

    override fun onDraw(canvas: Canvas) {
        // Everything below is drawn in background-bitmap pixels; this scale maps that width onto
        // the measured targetWidth.
        canvas.scale(drawScale, drawScale)
        // The shared matrix is replaced by each set call and extended by each post call, so every
        // part starts from a fresh transform.
        matrix.setTranslate(backgroundX, backgroundY)
        bitmapShader.setLocalMatrix(matrix)
        canvas.drawRect(backgroundRect, backgroundPaint)

        matrix.setTranslate(bodyX, bodyY + bodyOffsetY)
        canvas.drawBitmap(bodyBitmap, matrix, bitmapPaint)

        // Rotates the car about its bitmap centre first, then moves it to its base position plus
        // its vertical offset.
        matrix.setRotate(
            carRotation,
            carBitmap.width / 2F,
            carBitmap.height / 2F
        )
        matrix.postTranslate(carBaseX + 0F, carBaseY + carOffsetY)
        canvas.drawBitmap(carBitmap, matrix, bitmapPaint)

        // The arm pivots at 20% of its width and half its height, then is placed relative to the
        // body.
        matrix.setRotate(
            armRotation,
            armBitmap.width.toFloat() * 0.2F,
            armBitmap.height / 2F
        )
        matrix.postTranslate(armX, armY + armOffsetY)
        canvas.drawBitmap(armBitmap, matrix, bitmapPaint)

        matrix.setTranslate(ballX, ballY + ballOffsetY)
        canvas.drawBitmap(ballBitmap, matrix, bitmapPaint)

        // These shaders are lateinit and assigned in onMeasure, so drawing relies on a prior
        // measure.
        shadowPaint.shader = leftShadowShader
        canvas.drawRect(leftShadowRect, shadowPaint)

        shadowPaint.shader = rightShadowShader
        canvas.drawRect(rightShadowRect, shadowPaint)
    }


    /**
     * 缩放倍数由期望宽度与背景宽度决定，各部件的位置按背景尺寸计算
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Layout is worked out in background-bitmap pixels with a 0.55 height ratio. For example,
        // a 400 px wide bitmap and a targetWidth of 420 give a height of 220, a drawScale of 1.05
        // and a measured height of 231.
        val width = backgroundBitmap.width
        val height = width * 0.55F
        drawScale = targetWidth.toFloat() / backgroundBitmap.width
        val targetHeight = (height * drawScale).toInt()
        setMeasuredDimension(targetWidth, targetHeight)

        // Centres the background bitmap vertically in the scene height; the value is negative when
        // the bitmap is taller than the scene.
        backgroundY = (height - backgroundBitmap.height) / 2F
        backgroundRect.set(
            0,
            backgroundY.toInt(),
            width,
            (backgroundY + backgroundBitmap.height).toInt()
        )

        // The car base sits 5% of the height above the bottom, which is 11 px for a height of 220.
        // startOffsetX and startOffsetY both take this same value.
        val carBaseOffset = 0.05F * height
        carBaseX = (width - carBitmap.width) / 2F
        carBaseY = height - carBitmap.height - carBaseOffset
        carShiftY = carBaseOffset
        startOffsetX = carShiftY

        // The body is centred and then moved left by 4% of the car width. Its top is raised so
        // that 58% of its height lies above the car base top.
        bodyX = (width - bodyBitmap.width) / 2F - carBitmap.width * 0.04F
        bodyY = carBaseY - bodyBitmap.height * 0.58F

        // The arm and ball are anchored to the body's top-left corner using fixed fractions of the
        // body size.
        armX = bodyX + bodyBitmap.width * 0.43F
        armY = bodyY + bodyBitmap.height * 0.7F
        startOffsetY = startOffsetX

        ballX = bodyX + bodyBitmap.width * 0.10F
        ballY = bodyY - ballBitmap.height - bodyBitmap.height * 0.02F
        // Distance from the ball's start down to the body top: the ball height plus 2% of the body
        // height, the same gap used to place ballY.
        ballBaseOffsetY = ballBitmap.height + bodyBitmap.height * 0.02F

        if (needsShadowLayout) {
            needsShadowLayout = false
            // Each shadow covers a quarter of the width (100 px for a 400 px bitmap). It fades
            // from shadowColor at the edge to transparent toward the centre.
            shadowWidth = width / 4F
            leftShadowShader =
                LinearGradient(0f, 0f, shadowWidth, 0f, shadowColor, Color.TRANSPARENT, Shader.TileMode.CLAMP)
            rightShadowShader = LinearGradient(
                width.toFloat(),
                0f,
                width.toFloat() - shadowWidth,
                0f,
                shadowColor,
                Color.TRANSPARENT,
                Shader.TileMode.CLAMP
            )
            leftShadowRect.set(0, 0, shadowWidth.toInt(), height.toInt())
            rightShadowRect.set(
                (width.toFloat() - shadowWidth).toInt(),
                0,
                width,
                height.toInt()
            )
        }
    }

    /**
     * The measured width once the view is laid out, otherwise targetWidth.
     */
    val fixedWidth
        get() = if (width > 0) width else targetWidth

    /**
     * Before layout, estimates the height from targetWidth with the same 0.55 ratio that onMeasure
     * produces.
     */
    val fixedHeight
        get() = if (height > 0) height else (targetWidth * 0.55F).toInt()

    internal val shadowRadius = 8F
}
