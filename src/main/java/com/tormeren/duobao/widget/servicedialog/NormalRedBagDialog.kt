/*
 * Shows a non-cancellable red-bag reward dialog built on BaseRewardDialog. Its view spins a ray
 * background, pulses a play button and sizes its card from the screen width. After
 * getShowAdDelayMill() ms it runs a CallbackTask that receives the ad view and the close button.
 * Three clickable views report codes 0, 1 and 2 to NormalRedBagClickListener. The handler and both
 * animator fields are shared: setDataToView starts them, and onDestroyView cancels them, drops
 * pending callbacks and schedules an interstitial. A custom show keeps one attached instance,
 * tagged with the class's canonical name.
 */
package com.tormeren.duobao.widget.servicedialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.widget.AdInfoView
import com.tormeren.duobao.utils.CallbackTask
import com.gewi.zcdzt.R

class NormalRedBagDialog : BaseRewardDialog() {

    /**
     * Bound to the main looper, so the delayed task runs on the UI thread where it may touch
     * views.
     */
    val handler = Handler(Looper.getMainLooper())
    var rotationAnimator: ObjectAnimator? = null
    var pulseAnimator: AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.custom_dialog_style
        ) //必须加在onActivityCreated之前才有用
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.widget_normal_red_bag_dialog, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reported on every view creation, before the views are filled.
        RewardDialogTracker.onRewardDialogDoubleShown()
        setDataToView(view)


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //禁止点击取消掉dialog
        isCancelable = false
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onDestroyView() {
        rotationAnimator?.cancel()
        pulseAnimator?.cancel()
        super.onDestroyView()
        // Dropping all callbacks keeps a pending CallbackTask from running after the view is gone.
        handler.removeCallbacksAndMessages(null)
        InterstitialAdManager.scheduleInterstitial()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                // The window spans the full screen width here. The 85% card size is applied to the
                // inner layout in setDataToView instead.
                params.width = (displayMetrics.widthPixels) //设置宽度
                params.gravity = Gravity.CENTER
                window.attributes = params

            }
            // The cancel flags and the key listener are also set directly on the dialog, on top of
            // isCancelable in onActivityCreated. The key listener is one shared instance.
            getDialog()?.setCancelable(false)
            getDialog()?.setCanceledOnTouchOutside(false)
            getDialog()?.setOnKeyListener(NormalRedBagKeyListener.instance)
        }
    }


    /**
     * Any other fragment already holding this tag is removed first, so only one copy is attached. If
     * this instance is already added, it is only shown. Committing with state loss lets this run
     * after state is saved, but the transaction is then not restored.
     */
    override fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        val prev: Fragment? = manager.findFragmentByTag(
            NormalRedBagDialog::class.java
                .canonicalName
        )
        if (prev != null && prev != this) {
            ft.remove(prev)
        }
        if (isAdded) {
            ft.show(this)
        } else {
            ft.add(this, NormalRedBagDialog::class.java.canonicalName)
        }
        ft.commitAllowingStateLoss()

    }

    private fun setDataToView(view: View){

        val playIcon = view.findViewById<AdInfoView>(R.id.car_guardian_dialog_ad_container_new)
        val bgView = view.findViewById<ImageView>(R.id.iv_ray_bg)
        val playView = view.findViewById<ImageView>(R.id.iv_play)
        val closeView = view.findViewById<ImageView>(R.id.iv_close)
        val playIc = view.findViewById<ImageView>(R.id.iv_play_icon)
        val playCloseIc = view.findViewById<ImageView>(R.id.iv_bt_close)
        val mainLayout = view.findViewById<ConstraintLayout>(R.id.iv_bg)

          rotationAnimator = ObjectAnimator.ofFloat(bgView, "rotation", 0f, 360f).apply {
            app.animation.AnimatorUtils.setLinearInterpolator(this)
            duration = 2500
            repeatCount = ObjectAnimator.INFINITE  // 永久循环
            start()
        }
        // This is posted on handler, so removeCallbacksAndMessages in
        // onDestroyView cancels it. It fires after getShowAdDelayMill() ms.
        handler.postDelayed(
            CallbackTask(playIcon, this, closeView),
            getShowAdDelayMill()
        )

        // Code 0 is for iv_play, 1 for iv_bt_close and 2 for iv_close, which is the same view
        // handed to CallbackTask.
        playView.setOnClickListener(NormalRedBagClickListener(this, 0))
        playCloseIc.setOnClickListener(NormalRedBagClickListener(this, 1))
        closeView.setOnClickListener(NormalRedBagClickListener(this, 2))

        val displayMetrics = resources.displayMetrics
        val layoutParams = mainLayout.layoutParams
        // The card is 85% of the screen width, and its height is width / 0.75, giving a 3:4 box; a
        // 1080 px screen gives 918 × 1224 px.
        layoutParams.width = (displayMetrics.widthPixels * 0.85).toInt()
        layoutParams.height = ((displayMetrics.widthPixels * 0.85) / 0.75).toInt()
        mainLayout.layoutParams = layoutParams

        val playIconLayout = playIcon.layoutParams
        // The ad view matches the card width; its height is left as the layout defines it.
        playIconLayout.width = (displayMetrics.widthPixels * 0.85).toInt()
        playIcon.layoutParams = playIconLayout
        // 1. 缩放动画
        val scaleX = ObjectAnimator.ofFloat(playView, "scaleX", 1f, 1.2f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE  // 无限循环
        }

        val scaleY = ObjectAnimator.ofFloat(playView, "scaleY", 1f, 1.2f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE  // 无限循环
        }
        // The 800 ms duration applies to each child. Each pulses 1 to 1.2 to 1 per cycle and
        // repeats through its own repeatCount until onDestroyView cancels the set.
        val animatorSet = AnimatorSet()
        pulseAnimator = animatorSet
        // Both scale axes run together, so the button grows and shrinks evenly about its pivot.
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 800
        animatorSet.start()

    }


    companion object{
        @JvmStatic
        fun showCloseButton(mClose:ImageView){
            setCloseButtonVisible(mClose)
        }

        private fun setCloseButtonVisible(mClose: ImageView) {
            mClose.visibility = View.VISIBLE

        }
    }
}
