/*
 * Shows a non-cancelable sign-in dialog with seven day boxes for the current sign-in streak. It
 * reads a MainSignInModel from its arguments in onViewCreated, highlights the cell for
 * nextSignNum, and picks an open or closed box image for each day through getBoxImageRes. Tapping
 * the sign row passes control to the caller's click callback and then dismisses the dialog. A
 * main-thread handler reveals the ad container after a delay and is cleared in onDestroyView,
 * which also schedules an interstitial ad.
 */
package com.tormeren.duobao.widget.servicedialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import app.model.markers.ViewUpdateObserver
import com.tormeren.duobao.model.main.MainSignInModel
import com.tormeren.duobao.utils.InterstitialAdManager
import com.tormeren.duobao.utils.RewardDialogTracker
import com.tormeren.duobao.viewmodel.GainCoinsViewModel
import com.tormeren.duobao.widget.AdInfoView
import com.gewi.zcdzt.R
import kotlin.LazyThreadSafetyMode

class SignInTipDialog : BaseRewardDialog() {
    /**
     * Bound to the main looper so the delayed ad reveal runs on the UI thread. onDestroyView
     * clears it so the reveal never touches a destroyed view.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * All lateinit views are assigned in onViewCreated. Reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var llOne: LinearLayout
    lateinit var llTwo: LinearLayout
    lateinit var llThree: LinearLayout
    lateinit var llFour: LinearLayout
    lateinit var llFive: LinearLayout
    lateinit var llSix: LinearLayout
    lateinit var clSv: ConstraintLayout
    lateinit var ivOne: ImageView
    lateinit var ivTwo: ImageView
    lateinit var ivThree: ImageView
    lateinit var ivFour: ImageView
    lateinit var ivFive: ImageView
    lateinit var ivSix: ImageView
    lateinit var ivSv: ImageView
    lateinit var rlSign: RelativeLayout
    lateinit var tvNoSign: TextView

    /**
     * NONE skips synchronization, so the property is only safe to read from the main thread.
     * ViewModelProviders.of(this) scopes the view model to this fragment rather than to its
     * activity.
     */
    private val viewModel: GainCoinsViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this@SignInTipDialog).get(GainCoinsViewModel::class.java)
    }

    /**
     * Keeps at most one instance under the class-name tag. A different fragment already using that
     * tag is removed in the same transaction, and this instance is shown if already added,
     * otherwise added.
     */
    override fun showDialog(manager: FragmentManager) {
        val transaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(SignInTipDialog::class.java.canonicalName)
        if (prev != null && prev !== this) {
            transaction.remove(prev)
        }
        if (isAdded) {
            transaction.show(this)
        } else {
            transaction.add(this, SignInTipDialog::class.java.canonicalName)
        }
        // Allows the commit after the host has saved its state, at the cost of the transaction
        // being lost if that state is later restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.widget_sign_in_layout, container, false)
    }

    // Box image for the given box type: opened for days before nextSignNum, closed otherwise
    fun getBoxImageRes(type: String?, position: Int, nextSignNum: Int): Int {
        // Example: type "3" at position 2 with nextSignNum 3 gives the open gold box, since 2 < 3.
        // At position 3 it gives the closed gold box. A null or unknown type always gives the
        // closed copper box, whatever the position.
        return when (type) {
            "1" -> {
                if (position < nextSignNum) {
                    R.drawable.img_box_copper_open
                } else {
                    R.drawable.img_box_copper_close
                }
            }
            "2" -> {
                if (position < nextSignNum) {
                    R.drawable.img_box_silver_open
                } else {
                    R.drawable.img_box_silver_close
                }
            }
            "3" -> {
                if (position < nextSignNum) {
                    R.drawable.img_box_gold_open
                } else {
                    R.drawable.img_box_gold_close
                }
            }
            "4" -> {
                if (position < nextSignNum) {
                    R.drawable.img_box_diamond_open
                } else {
                    R.drawable.img_box_diamond_close
                }
            }
            else -> {
                R.drawable.img_box_copper_close
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs every time the view is created, including when the view is recreated.
        RewardDialogTracker.onRewardDialogDoubleShown()
        // A missing argument gives null here, and the whole box setup below is then skipped. The
        // dialog still shows, with its layout defaults.
        val model: MainSignInModel? = arguments?.getParcelable("key_model")
        val containerNew = view.findViewById<View>(R.id.car_guardian_dialog_ad_container_new) as AdInfoView

        llOne = view.findViewById(R.id.ll_one)
        llTwo = view.findViewById(R.id.ll_two)
        llThree = view.findViewById(R.id.ll_three)
        llFour = view.findViewById(R.id.ll_four)
        llFive = view.findViewById(R.id.ll_five)
        llSix = view.findViewById(R.id.ll_six)
        clSv = view.findViewById(R.id.cl_sv)

        ivOne = view.findViewById(R.id.iv_one)
        ivTwo = view.findViewById(R.id.iv_two)
        ivThree = view.findViewById(R.id.iv_three)
        ivFour = view.findViewById(R.id.iv_four)
        ivFive = view.findViewById(R.id.iv_five)
        ivSix = view.findViewById(R.id.iv_six)
        ivSv = view.findViewById(R.id.iv_sv)
        rlSign = view.findViewById(R.id.rl_sign)
        tvNoSign = view.findViewById<TextView>(R.id.tv_no_sign).apply {
            setOnClickListener {
                onBack()
            }
        }
        // nextSignNum is a string holding the 1-based day to sign next. Because of this, it is
        // both matched against "1".."7" and converted with toInt.
        if (model != null) {
            val nextSignNum = model.nextSignNum
            val typeList = model.typeList
            // Any exception here is swallowed, so the views keep whatever state they reached.
            // Examples are a non-numeric nextSignNum failing toInt, or typeList holding fewer than
            // seven entries.
            runCatching {
                // An empty list stops setup, but a null list passes this check. In that case every
                // typeList?.get below yields null, and all seven boxes show the closed copper
                // image.
                if (nextSignNum == null || (typeList != null && typeList.isEmpty())) return@runCatching
                // Exactly one of the seven cells gets the select background. A value outside
                // "1".."7" matches no branch and leaves every cell background as inflated,
                // although the images below are still set.
                when (nextSignNum) {
                    "1" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_select)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "2" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_select)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "3" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_select)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "4" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_select)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "5" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_select)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "6" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_select)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_normal)
                    }
                    "7" -> {
                        llOne.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llTwo.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llThree.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFour.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llFive.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        llSix.setBackgroundResource(R.drawable.bg_sign_box_normal)
                        clSv.setBackgroundResource(R.drawable.bg_sign_box_select)
                    }
                }
                // Example with nextSignNum 3: days 1 and 2 show open boxes and days 3 through 7
                // show closed ones. The seventh day uses ivSv and typeList index 6.
                ivOne.setBackgroundResource(getBoxImageRes(typeList?.get(0), 1, nextSignNum.toInt()))
                ivTwo.setBackgroundResource(getBoxImageRes(typeList?.get(1), 2, nextSignNum.toInt()))
                ivThree.setBackgroundResource(getBoxImageRes(typeList?.get(2), 3, nextSignNum.toInt()))
                ivFour.setBackgroundResource(getBoxImageRes(typeList?.get(3), 4, nextSignNum.toInt()))
                ivFive.setBackgroundResource(getBoxImageRes(typeList?.get(4), 5, nextSignNum.toInt()))
                ivSix.setBackgroundResource(getBoxImageRes(typeList?.get(5), 6, nextSignNum.toInt()))
                ivSv.setBackgroundResource(getBoxImageRes(typeList?.get(6), 7, nextSignNum.toInt()))

            }
        }
        // Starts observing the sign-in result for the lifetime of the view, not the fragment.
        viewModel.signInResult.observe(viewLifecycleOwner, ViewUpdateObserver(this))
        rlSign.setOnClickListener {
            // Returns early, without calling click or dismissing, whenever checkLoginState reports
            // false.
            if (!checkLoginState(requireActivity())) return@setOnClickListener
            // The caller signs in (the home tab shows the reward); this dialog's own result
            // would arrive after it is gone.
            click?.invoke()
            dismissAllowingStateLoss()
        }

        // The ad container becomes visible only after the delay supplied by getShowAdDelayMill,
        // and only if it is still GONE. A container already made visible, or set INVISIBLE, is
        // left alone.
        handler.postDelayed({
            if (containerNew.visibility == View.GONE) {
                containerNew.visibility = View.VISIBLE
            }
        }, getShowAdDelayMill())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set after super so the fragment is not cancelable. Back presses are further handled by
        // the key listener installed in onStart.
        isCancelable = false
        // Clears the show, cancel and dismiss listeners now set on the dialog, including any
        // installed by super.onActivityCreated. As a result, dialog events no longer reach this
        // fragment through them.
        dialog?.setOnShowListener(null)
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be called in onCreate, before the dialog is built, for the no-title style and
        // custom theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onStart() {
        super.onStart()

        dialog?.let {
            val dm = resources.displayMetrics
            // The width is 85% of the screen width, truncated. For example, 1080 px gives 918 px.
            // The height is left as the window's existing value.
            val widthLp = (dm.widthPixels * 0.85).toInt()

            var window = it.window
            // The window can be null if the dialog has none yet. Sizing is then skipped for this
            // start.
            if (window != null) {
                val attr = window.attributes
                attr.width = widthLp
                attr.gravity = Gravity.CENTER
                window.attributes = attr
            }
            // Applied on each start, so taps outside the dialog never dismiss it.
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.setOnKeyListener(SignInTipKeyListener.instance)
        }
    }

    override fun onDestroyView() {
        // Runs before super so that no pending reveal fires against a view being torn down.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
        // Runs each time the view is destroyed, whether the dialog was dismissed through the sign
        // row or through onBack.
        InterstitialAdManager.scheduleInterstitial()
    }
}
