/*
 * Routes clicks from thirteen different owners through one View.OnClickListener: several dialogs,
 * an ad countdown timer, a splash listener, a download reward screen, three ad views and a
 * multi-photo picker. Each constructor stores its owner together with a numeric kind. onClick
 * switches on that kind, casts owner back to the matching type and runs that type's click
 * behaviour. The pair is fixed at construction, so a handler always acts for the one owner it was
 * built with.
 */
package com.tormeren.duobao.widget.servicedialog

import adtemplate.AdViewHandler
import ad.api.MixedAd
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.lifecycleScope
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.dratetia.support.ad.business.view.SplashAdListener
import com.dratetia.support.ad.data.ShowType
import com.dratetia.support.ad.ui.activity.DownloadRewardActivity
import com.dratetia.support.ad.ui.activity.TransparentShowActivity
import com.dratetia.support.ad.view.FakeTransparentView
import com.dratetia.support.ad.view.SingleAdView
import com.dratetia.support.ad.view.splash.AdSplashView
import com.dratetia.support.photomaster.pickPhoto.CLPMMultiPhotoPickerActivity
import com.gewi.zcdzt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timer.AdTimerTask
import transitions.PieceSlideTransition

class DialogClickHandler : View.OnClickListener {
    // Selects which owner type onClick dispatches to
    val kind: Int
    /**
     * Typed as Any because it holds thirteen different types; onClick recovers the real type by
     * casting according to kind, which works because every constructor sets both fields together.
     */
    val owner: Any

    /**
     * Each constructor assigns a distinct kind from 0 to 12; a new owner type needs a constructor
     * with an unused kind and a matching branch, otherwise the else branch would cast it to
     * CLPMMultiPhotoPickerActivity.
     */
    constructor(newNormalRewardTipDialog: NewNormalRewardTipDialog) {
        this.kind = 0
        this.owner = newNormalRewardTipDialog
    }

    constructor(normalImageDialog: NormalImageDialog) {
        this.kind = 1
        this.owner = normalImageDialog
    }

    constructor(normalRewardTipDialog: NormalRewardTipDialog) {
        this.kind = 2
        this.owner = normalRewardTipDialog
    }

    constructor(pokerRotateDialog: PokerRotateDialog) {
        this.kind = 3
        this.owner = pokerRotateDialog
    }

    constructor(redCurrencyResultDialog: RedCurrencyResultDialog) {
        this.kind = 4
        this.owner = redCurrencyResultDialog
    }

    constructor(speedUpRewardDialog: SpeedUpRewardDialog) {
        this.kind = 5
        this.owner = speedUpRewardDialog
    }

    constructor(timerTask: AdTimerTask) {
        this.kind = 6
        this.owner = timerTask
    }

    constructor(splashAdListener: SplashAdListener) {
        this.kind = 7
        this.owner = splashAdListener
    }

    constructor(downloadRewardActivity: DownloadRewardActivity) {
        this.kind = 8
        this.owner = downloadRewardActivity
    }

    constructor(fakeTransparentView: FakeTransparentView) {
        this.kind = 9
        this.owner = fakeTransparentView
    }

    constructor(singleAdView: SingleAdView) {
        this.kind = 10
        this.owner = singleAdView
    }

    constructor(adSplashView: AdSplashView) {
        this.kind = 11
        this.owner = adSplashView
    }

    constructor(cLPMMultiPhotoPickerActivity: CLPMMultiPhotoPickerActivity) {
        this.kind = 12
        this.owner = cLPMMultiPhotoPickerActivity
    }

    /**
     * Kind 12 has no branch of its own and is handled by else.
     */
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val newNormalRewardTipDialog = owner as NewNormalRewardTipDialog
                // The close callback is optional; when set it runs before the dismissal, and when
                // null the click only dismisses.
                val closeFun = newNormalRewardTipDialog.close
                if (closeFun != null) {
                    closeFun.invoke()
                }
                // dismissAllowingStateLoss does not throw when the host has already saved its
                // state, so a late click still closes the dialog.
                newNormalRewardTipDialog.dismissAllowingStateLoss()
            }

            1 -> {
                val normalImageDialog = owner as NormalImageDialog
                normalImageDialog.dismissAllowingStateLoss()
            }

            2 -> {
                val normalRewardTipDialog = owner as NormalRewardTipDialog
                val closeFun2 = normalRewardTipDialog.close
                if (closeFun2 != null) {
                    closeFun2.invoke()
                }
                normalRewardTipDialog.dismissAllowingStateLoss()
            }

            3 -> {
                val pokerRotateDialog = owner as PokerRotateDialog
                // The button works in two stages: outside select mode a click only prepares the
                // cards and the button for choosing, and inside select mode a click confirms the
                // swap.
                if (pokerRotateDialog.prView.selectMode) {
                    val selectCount = pokerRotateDialog.prView.selectCount
                    // A blank selectCount (empty or whitespace only) ends the click after a toast,
                    // with no tracking and no replacement request.
                    if (selectCount.isBlank()) {
                        ToastUtils.show(view.getContext(), "请选择您想换的牌")
                    } else {
                        // videoType "1" takes the watch-video path; any other value takes the coin
                        // path.
                        if (pokerRotateDialog.videoType == "1") {
                            // The button is disabled before the coroutine starts, so repeat clicks
                            // cannot launch a second one; nothing in this handler enables it
                            // again.
                            pokerRotateDialog.buttonCont.setEnabled(false)
                            AnalyticsHelper.track(
                                    view.getContext(),
                                    "db_page_detail",
                                    "换牌点击_看视频"
                            )
                            // lifecycleScope cancels the launched work if the dialog's lifecycle
                            // is destroyed first.
                            pokerRotateDialog.lifecycleScope.launch(
                                    Dispatchers.Main,
                                    block = SetDataToViewLambda(
                                            pokerRotateDialog
                                    )
                            )
                        } else {
                            AnalyticsHelper.track(
                                    view.getContext(),
                                    "db_page_detail",
                                    "换牌点击_金币"
                            )
                            pokerRotateDialog.requestReplace(null)
                        }
                    }
                } else {
                    AnalyticsHelper.track(view.getContext(), "db_page_detail", "扑克弹框换牌点击")
                    // Sets up the confirm stage: the coin path shows the coin count and clears all
                    // icons, and the video path hides the count and puts the play icon on the left
                    // of the label.
                    if (pokerRotateDialog.videoType != "1") {
                        pokerRotateDialog.tvCoins.setVisibility(View.VISIBLE)
                        pokerRotateDialog.tvReplace
                                .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        pokerRotateDialog.tvCoins.setVisibility(View.GONE)
                        pokerRotateDialog.tvReplace
                                .setCompoundDrawablesWithIntrinsicBounds(
                                        R.drawable.svg_img_play,
                                        0,
                                        0,
                                        0
                                )
                    }
                    pokerRotateDialog.tvTip.setVisibility(View.GONE)
                    // The next click's branch is chosen by prView.selectMode.
                    pokerRotateDialog.prView.enableSelect(true)
                    pokerRotateDialog.tvReplace.setText("换牌")
                }
            }

            4 -> {
                val redCurrencyResultDialog = owner as RedCurrencyResultDialog
                redCurrencyResultDialog.closeDialog()
            }

            5 -> {
                val speedUpRewardDialog = owner as SpeedUpRewardDialog
                val closeFun3 = speedUpRewardDialog.click
                if (closeFun3 != null) {
                    closeFun3.invoke()
                }
                speedUpRewardDialog.dismissAllowingStateLoss()
            }

            6 -> {
                val timerTask = owner as AdTimerTask
                // Clicking an inactive timer does nothing; an active one is stopped first, and
                // then its optional callback receives onStop.
                if (timerTask.active) {
                    timerTask.stop()
                    val callback = timerTask.callback
                    if (callback != null) {
                        callback.onStop()
                    }
                }
            }

            7 -> {
                val splashAdListener = owner as SplashAdListener
                splashAdListener.activity.skip()
            }

            8 -> {
                val downloadRewardActivity = owner as DownloadRewardActivity
                downloadRewardActivity.finish()
            }

            9 -> {
                val fakeTransparentView = owner as FakeTransparentView
                // All three checks must pass or the click is ignored; the context must be an
                // Activity because both the window exit transition and the scene-transition
                // options need one.
                if (fakeTransparentView.sceneView != null && fakeTransparentView.adId != null && fakeTransparentView.getContext() is Activity) {
                    val pieceSlideTransition = PieceSlideTransition()
                    pieceSlideTransition.setInterpolator(LinearInterpolator())
                    pieceSlideTransition.setDuration(300)
                    // The 300 ms linear slide leaves out the clicked view and the navigation bar
                    // background, so they are not slid away with the rest of the window.
                    pieceSlideTransition.excludeTarget(
                            fakeTransparentView as View,
                            true
                    )
                    pieceSlideTransition.excludeTarget(
                            android.R.id.navigationBarBackground,
                            true
                    )
                    (fakeTransparentView.getContext() as Activity).getWindow()
                            .setExitTransition(pieceSlideTransition)
                    val intent = Intent(
                            fakeTransparentView.getContext(),
                            TransparentShowActivity::class.java
                    )
                    intent.putExtra("id", fakeTransparentView.adId)
                    // The shared element name "fakeTransparent" must match a transition name in
                    // the started activity for the shared-element animation to pair up.
                    val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            fakeTransparentView.getContext() as Activity,
                            fakeTransparentView,
                            "fakeTransparent"
                    )
                    fakeTransparentView.getContext().startActivity(intent, compat.toBundle())
                }
            }

            10 -> {
                val singleAdView = owner as SingleAdView
                val currentAd = singleAdView.currentAd
                if (currentAd != null) {
                    // For a MixedAd each step re-reads ads and uses only element 0: attach,
                    // detach, then report the click; a null list or null element skips that step.
                    if (currentAd is MixedAd) {
                        val ads = currentAd.ads
                        if (ads != null) {
                            val adInfo = ads[0]
                            adInfo?.attachView(singleAdView)
                        }
                        val ads2 = currentAd.ads
                        if (ads2 != null) {
                            val adInfo2 = ads2[0]
                            adInfo2?.detachView(singleAdView)
                        }
                        val ads3 = currentAd.ads
                        if (ads3 != null) {
                            val adInfo3 = ads3[0]
                            if (adInfo3 != null) {
                                singleAdView.stateListener?.onAdClicked(adInfo3)
                            }
                        }
                    } else {
                        // A plain ad goes through the same attach, detach and report sequence on
                        // itself.
                        currentAd.attachView(singleAdView)
                        currentAd.detachView(singleAdView)
                        singleAdView.stateListener?.onAdClicked(currentAd)
                    }
                }
            }

            11 -> {
                val adSplashView = owner as AdSplashView
                val currentAd2 = adSplashView.currentAd
                if (currentAd2 != null) {
                    val adTemplate = adSplashView.adTemplate
                    // Example: a template that is not an AdViewHandler passes, while an
                    // AdViewHandler whose disabled is true blocks the click.
                    if (adTemplate != null && (adTemplate !is AdViewHandler || !(adTemplate as AdViewHandler).disabled)) {
                        if (currentAd2 is MixedAd) {
                            // A MixedAd with a selectedAd is handled against that ad and returns
                            // early; if selectedAd is null, the MixedAd itself goes down the
                            // generic path below.
                            val splashAd = currentAd2.selectedAd
                            if (splashAd != null) {
                                // Clickability is switched off before the template handles the
                                // click, so the splash view stops taking clicks.
                                adSplashView.setClickable(false)
                                adTemplate.handleClick(adSplashView, splashAd)
                                val stateListener = adSplashView.stateListener
                                if (stateListener == null) return
                                stateListener.onAdClicked(splashAd)
                                return
                            }
                        }
                        // Offline web ads with a category are not handled by a click here
                        if ((currentAd2.category == null) || (currentAd2.showType != ShowType.OfflineWeb)) {
                            adSplashView.setClickable(false)
                            adTemplate.handleClick(adSplashView, currentAd2)
                            adSplashView.stateListener?.onAdClicked(currentAd2)
                        }
                    }
                }

            }

            else -> {
                // Checks selection.count against minCount, maxCount and exactCount in that order;
                // a bound of 0 or less is ignored, and the first failure shows a toast and skips
                // the later checks.
                val cLPMMultiPhotoPickerActivity = owner as CLPMMultiPhotoPickerActivity
                val count: Int = cLPMMultiPhotoPickerActivity.selection.count
                var countValid = cLPMMultiPhotoPickerActivity.options.minCount <= 0 || count >= cLPMMultiPhotoPickerActivity.options.minCount
                if (!countValid) {
                    ToastUtils.show(
                            cLPMMultiPhotoPickerActivity,
                            "最少需要选择" + cLPMMultiPhotoPickerActivity.options.minCount + "张图片"
                    )
                } else {
                    countValid = cLPMMultiPhotoPickerActivity.options.maxCount <= 0 || count <= cLPMMultiPhotoPickerActivity.options.maxCount
                    if (!countValid) {
                        ToastUtils.show(
                                cLPMMultiPhotoPickerActivity,
                                "最多只能选择" + cLPMMultiPhotoPickerActivity.options.maxCount + "张图片"
                        )
                    } else {
                        // Example: minCount 0, maxCount 9, exactCount 3 and count 4 pass the first
                        // two checks and fail here.
                        countValid = cLPMMultiPhotoPickerActivity.options.exactCount <= 0 || count == cLPMMultiPhotoPickerActivity.options.exactCount
                        if (!countValid) {
                            ToastUtils.show(
                                    cLPMMultiPhotoPickerActivity,
                                    "必须选择" + cLPMMultiPhotoPickerActivity.options.exactCount + "张图片"
                            )
                        }
                    }
                }
                // Any failed check ends the click, leaving the picker open.
                if (!countValid) return
                val arrayList = java.util.ArrayList<String>()
                // The result is built from selectedPhotos paths, while the checks above counted
                // selection.count.
                for (model in cLPMMultiPhotoPickerActivity.selectedPhotos) {
                    arrayList.add(model.path)
                }
                val intent2 = Intent()
                intent2.putStringArrayListExtra("photoData", arrayList)
                // -1 equals Activity.RESULT_OK; the caller reads the paths from the "photoData"
                // extra.
                cLPMMultiPhotoPickerActivity.setResult(-1, intent2)
                cLPMMultiPhotoPickerActivity.finish()
            }
        }
    }
}
