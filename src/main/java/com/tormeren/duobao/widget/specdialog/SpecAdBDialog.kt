/*
 * Shows a non-cancelable reward dialog with two bouncing header images, a pulsing action text and
 * a countdown view that closes it. onCreateView sizes the top and center images to the content
 * width, starts one-shot bounce animators on them and starts endless scale animators on the detail
 * text. onViewCreated then runs setDataToView, which sizes the ad content area. Only when the
 * material feature flag is off does it take a cached single ad view, detach it from any old parent
 * and, for provider 1, attach an end label stored in MainGlobals.widgetHolder. When an ad was
 * obtained, the detail text gets an ad-type label and an ad click listener; the countdown's finish
 * runs close and dismisses.
 */
package com.tormeren.duobao.widget.specdialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.ui.main.AdClickListener
import com.tormeren.duobao.ui.main.MainGlobals
import com.tormeren.duobao.utils.FeatureFlags
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.widget.CountDownWhiteXView
import com.tormeren.duobao.widget.EndLabelView
import com.tormeren.duobao.widget.servicedialog.BaseRewardDialog
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.ad.business.service.MixAdCacheHelper
import com.dratetia.support.clutils.utils.DimensionUtils
import com.gewi.zcdzt.R
import kotlin.random.Random
import util.AnimatorHelper

class SpecAdBDialog : BaseRewardDialog() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.widget_spec_ad_b_dialog, container, false)

        val ivTop = view.findViewById<ImageView>(R.id.iv_top)
        val ivCenter = view.findViewById<ImageView>(R.id.iv_center)

        // 初始化
        // 更新top图片的大小
        val topLayoutParams = ivTop.layoutParams
        topLayoutParams.width =
            (0.85f * view.resources.displayMetrics.widthPixels + DimensionUtils.dpToPxFloat(20f)).toInt()
        // Width is 85% of the screen width plus 20 dp, and height keeps a 690:254 ratio; a 978 px
        // width gives 978 * 254 / 690 = 360 px by integer division.
        topLayoutParams.height = topLayoutParams.width * 254 / 690
        ivTop.layoutParams = topLayoutParams

        // 更新center图片的大小
        val centerLayoutParams = ivCenter.layoutParams as ConstraintLayout.LayoutParams
        centerLayoutParams.width =
            (0.85f * view.resources.displayMetrics.widthPixels + DimensionUtils.dpToPxFloat(20f)).toInt()
        // Same width with a 692:366 ratio: 978 * 366 / 692 = 517 px.
        centerLayoutParams.height = centerLayoutParams.width * 366 / 692


        // Top margin is 23% of the center height plus 30 dp: 0.23 * 517 = 118.9, plus 90 px at 3x,
        // giving 208 px after truncation.
        centerLayoutParams.topMargin = (0.23f * centerLayoutParams.height.toFloat() +
                DimensionUtils.dpToPxFloat(30f)).toInt()
        ivCenter.layoutParams = centerLayoutParams


        // These are the same views as ivTop and ivCenter, looked up again.
        val topImage = view.findViewById<ImageView>(R.id.iv_top)
        val centerImage = view.findViewById<ImageView>(R.id.iv_center)
        val detailText = view.findViewById<TextView>(R.id.tv_detail)

        // 定义top图片的上下跳动动画
        val topAnimator = ObjectAnimator.ofFloat(
            topImage,
            "translationY",
            DimensionUtils.dpToPxFloat(50f), DimensionUtils.dpToPxFloat(50f), DimensionUtils.dpToPxFloat(35f),
            DimensionUtils.dpToPxFloat(20f), 0f, -DimensionUtils.dpToPxFloat(30f),
            0f, DimensionUtils.dpToPxFloat(30f), 0f,
            -DimensionUtils.dpToPxFloat(10f), 0f, DimensionUtils.dpToPxFloat(10f),
            0f, -DimensionUtils.dpToPxFloat(8f), 0f,
            DimensionUtils.dpToPxFloat(8f), 0f, -DimensionUtils.dpToPxFloat(5f),
            0f, DimensionUtils.dpToPxFloat(5f), 0f,
            -DimensionUtils.dpToPxFloat(5f), 0f
        )
        topAnimator.duration = 3000  // 可以根据你的需求调整动画时长
        topAnimator.start()

        // 定义center图片的上下跳动动画
        val centerAnimator = ObjectAnimator.ofFloat(
            centerImage,
            "translationY",
            DimensionUtils.dpToPxFloat(30f), DimensionUtils.dpToPxFloat(30f), DimensionUtils.dpToPxFloat(20f),
            DimensionUtils.dpToPxFloat(10f), 0f, -DimensionUtils.dpToPxFloat(10f),
            0f, DimensionUtils.dpToPxFloat(20f), 0f,
            -DimensionUtils.dpToPxFloat(5f), 0f, DimensionUtils.dpToPxFloat(5f),
            0f, -DimensionUtils.dpToPxFloat(2f), 0f,
            DimensionUtils.dpToPxFloat(2f), 0f, 0f,
            0f, 0f, 0f,
            0f, 0f
        )
        centerAnimator.duration = 3000  // 可以根据你的需求调整动画时长
        centerAnimator.start()

        // Keyframes 1, 1.1, 1, 1.1, 1 repeat forever, so the text grows by 10% twice in each 2000
        // ms cycle; scaleY below matches so the growth is uniform.
        val scaleXAnimator =
            ObjectAnimator.ofFloat(detailText, "scaleX", 1f, 1.1f, 1f, 1.1f, 1f)
        scaleXAnimator.duration = 2000
        scaleXAnimator.repeatCount = ValueAnimator.INFINITE
        AnimatorHelper.start(scaleXAnimator)

        val scaleYAnimator =
            ObjectAnimator.ofFloat(detailText, "scaleY", 1f, 1.1f, 1f, 1.1f, 1f)
        scaleYAnimator.duration = 2000
        scaleYAnimator.repeatCount = ValueAnimator.INFINITE
        AnimatorHelper.start(scaleYAnimator)


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDataToView(view)
    }


    private fun setDataToView(view: View) {
        val linearRoot = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container)
        val tvDetail = view.findViewById<TextView>(R.id.tv_detail)
        val flContent = view.findViewById<FrameLayout>(R.id.ad_content)


        val contentLayoutParams = flContent.layoutParams
        // Same width formula as the images, so the content area lines up with them.
        contentLayoutParams.width =
            (0.85f * view.resources.displayMetrics.widthPixels + DimensionUtils.dpToPxFloat(20f)).toInt()
        flContent.layoutParams = contentLayoutParams

        val cdView = view.findViewById<CountDownWhiteXView>(R.id.cd_view)


        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER

        // Stays null when the feature flag is on or the cache returns nothing; then the detail
        // text keeps its layout text and gets no click listener.
        var mixedSingleAdView: SingleAdView? = null

        if (!FeatureFlags.isMaterialEnabled(requireActivity())) {
            mixedSingleAdView = MixAdCacheHelper
                .getAndRemoveOlderSingleAdData(requireActivity(), "", -1)

            // Removing every child of the ad view's current parent detaches it (and any siblings),
            // so it can take a new parent without an IllegalStateException.
            mixedSingleAdView?.apply {
                parent?.let {
                    if (it is ViewGroup) it.removeAllViews()
                }
            }

            // Only provider 1 gets the end label; it replaces whatever MainGlobals.widgetHolder
            // held before.
            if (mixedSingleAdView != null && mixedSingleAdView.adProvider == 1) {
                MainGlobals.widgetHolder = EndLabelView(requireActivity())
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.gravity = Gravity.END
                MainGlobals.widgetHolder?.setLayoutParams(lp)
                // Tapping the label goes through AdClickListener with 0, while the detail text
                // below uses 1.
                MainGlobals.widgetHolder?.setOnClickListener(
                    AdClickListener(
                        mixedSingleAdView,
                        0
                    )
                )

                // Measuring with UNSPECIFIED on both axes yields the ad's natural height; pxToDp
                // then turns it into dp for the 25 dp test.
                mixedSingleAdView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val layoutH = DimensionUtils.pxToDp(
                    mixedSingleAdView.measuredHeight.toFloat()
                )
                // layoutH is in dp after pxToDp and is compared with 25 dp, so ads shorter than
                // 25 dp hide the label.
                if (layoutH < 25f) {
                    MainGlobals.widgetHolder?.visibility = View.GONE
                } else {
                    // For ads at least 25 dp tall, on about half of the runs the label is made
                    // non-clickable, so its listener is not triggered; otherwise it stays
                    // clickable.
                    if (Random.nextBoolean()) {
                        MainGlobals.widgetHolder?.isClickable = false
                    }
                }
                // The label is added as the last child of the ad view, even when it was set to
                // GONE.
                mixedSingleAdView.addView(MainGlobals.widgetHolder)
            }
        }

        // adType 4 labels the button "立即下载", and any other type gets "立即查看".
        mixedSingleAdView?.let {ad ->
            if (ad.adType == 4) {
                tvDetail.text = "立即下载"
            } else {
                tvDetail.text = "立即查看"
            }

            tvDetail.setOnClickListener(
                AdClickListener(ad, 1)
            )
            val onAdClick: () -> Unit = {
                click?.invoke()
            }
        }

        // When the countdown finishes, the close callback runs and then the dialog dismisses, even
        // if the host has already saved its state.
        cdView.setCountFinishListener {
            close?.invoke()
            dismissAllowingStateLoss()
        }
    }

    /**
     * Replaces any fragment under this class's canonical name, then shows or adds this instance;
     * it commits with state loss allowed.
     */
    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(SpecAdBDialog::class.java.canonicalName)
        if (prev != null) {
            transaction.remove(prev)
        }
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, SpecAdBDialog::class.java.canonicalName)
        }
        transaction.commitAllowingStateLoss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Cannot be dismissed by back press or an outside tap; existing show, cancel and dismiss
        // listeners are cleared.
        setCancelable(false)
        dialog?.let {
            it.setOnShowListener(null)
            it.setOnCancelListener(null)
            it.setOnDismissListener(null)
        }
    }


    override fun onStart() {
        super.onStart()
        dialog?.let {
            // Full screen width in pixels, centered; set in onStart once the dialog window exists.
            val metrics = resources.displayMetrics
            it.window?.apply {
                val param = attributes
                param.width = metrics.widthPixels * 1
                param.gravity = Gravity.CENTER
                attributes = param
            }
        }
    }

}
