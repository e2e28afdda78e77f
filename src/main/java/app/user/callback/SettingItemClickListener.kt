/*
 * Handles clicks on the settings rows, choosing the row by the type given at construction. Types 0
 * and 4 only open confirmation dialogs whose positive button is a SettingDialogClickListener, and
 * that listener does the clearing or logout. Types 1, 3 and 5 open other screens, and type 2 opens
 * the store page. Any other type is a hidden tap counter that reveals debug info. Every branch
 * except the hidden one logs an analytics event first.
 */
package app.user.callback

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.tormeren.duobao.utils.LoginUtils
import app.prefs.UserInfoPrefs
import cn.branonex.valbevia.feature.ValbeViaFacade
import app.toast.ToastUtils
import com.tormeren.duobao.app.AnalyticsHelper
import com.tormeren.duobao.ui.NoOpDialogListener
import com.tormeren.duobao.ui.setting.NotificationSettingsActivity
import com.tormeren.duobao.ui.setting.SafeUserInfoActivity
import com.tormeren.duobao.ui.setting.SettingActivity
import com.tormeren.duobao.widget.dialog.CustomDialogFragment
import com.dratetia.support.courier.ClfeedbackCourierClient
import com.dratetia.support.courier.CourierRegistry
import com.dratetia.support.clutils.utils.DeviceUtils
import com.dratetia.support.clutils.utils.DeviceIdentifier

/**
 * 用回调实现清除缓存、账号与安全、检查更新、问题反馈、退出登录、通知设置点击监听
 * */
internal class SettingItemClickListener(private val settingActivity: SettingActivity, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(
                    v.context,
                    "My_Set_Click",
                    "设置页里的模块点击_%清除缓存"
                )
                // Cancel uses a listener that does nothing. Only the positive button clears the
                // cache, through SettingDialogClickListener type 0 and then CacheClearThread.
                val builder = AlertDialog.Builder(settingActivity)
                builder.setTitle("确定要清理缓存么？")
                builder.setNegativeButton("取消", NoOpDialogListener.INSTANCE)
                builder.setPositiveButton("确定",
                    SettingDialogClickListener(
                        settingActivity,
                        0
                    )
                )
                builder.create().show()
            }
            1 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(
                    settingActivity,
                    "My_Set_Click",
                    "设置页里的模块点击_账号与安全"
                )

                val userInfoIntent = Intent(v.context, SafeUserInfoActivity::class.java)
                v.context.startActivity(userInfoIntent)
            }
            2 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(
                    settingActivity,
                    "My_Set_Click",
                    "设置页里的模块点击_检查与更新"
                )

                val context = v.context
                val uri = Uri.parse("market://details?id=" + (context?.packageName ?: ""))
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // resolveActivity returns null when nothing handles the URI. The same toast covers
                // both a missing store and a start that still fails.
                if (goToMarket.resolveActivity(settingActivity.packageManager) != null) {
                    try {
                        settingActivity.startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(context, "没有找到软件市场", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(settingActivity, "db_page_click", "问题反馈")
                // Does nothing if no feedback client is registered.
                CourierRegistry.instance.getClient(ClfeedbackCourierClient::class.java)
                    ?.enterFillFeedbackActivity(
                    settingActivity,
                    null,
                    null,
                    null
                )
            }
            4 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(
                    settingActivity,
                    "My_Set_Click",
                    "设置页里的模块点击_退出登录"
                )

                // The dialog is built here but not shown. SettingDialogClickListener type 1 shows
                // it once the user confirms, and SettingLogoutCallback dismisses it; if the user
                // cancels the confirmation, it is never shown.
                settingActivity.progressDialog =
                    ProgressDialog(v.context, 3)
                settingActivity.progressDialog!!.setMessage("正在退出...")
                settingActivity.progressDialog!!.setCancelable(false)

                val fragment = CustomDialogFragment()
                val bundle = Bundle()
                bundle.putString("content", "确定退出?")
                bundle.putFloat("contentFontSize", 18f)
                bundle.putString("buttonConfirmText", "确定")
                bundle.putString("buttonCancelText", "取消")
                fragment.arguments = bundle
                fragment.setPositiveButtonListener(
                    SettingDialogClickListener(
                        settingActivity,
                        1
                    )
                )
                fragment.showDialog(settingActivity.supportFragmentManager)
            }
            5 -> {
                val settingActivity = settingActivity
                AnalyticsHelper.logEvent(
                    v.context,
                    "My_Set_Click",
                    "设置页里的模块点击_%通知设置"
                )
                NotificationSettingsActivity.startActivity(settingActivity)
            }
            else -> {
                val settingActivity = settingActivity
                // The five-slot array lives on the activity so that taps add up across clicks. It
                // is created on the first hidden tap.
                if (settingActivity.hiddenTimestamps == null) {
                    settingActivity.hiddenTimestamps = LongArray(5)
                }
                val hiddenTimestamps = settingActivity.hiddenTimestamps
                // Shifts every stamp one slot left and drops the oldest, so the array holds the
                // last five tap times with the newest last. For example, stamps 0,0,200,400,600
                // and a tap at 800 give 0,200,400,600,800.
                System.arraycopy(hiddenTimestamps, 1, hiddenTimestamps, 0, hiddenTimestamps!!.size - 1)
                hiddenTimestamps[hiddenTimestamps.size - 1] = SystemClock.uptimeMillis()
                // 1秒内连续点击5次时显示调试信息并复制到剪贴板
                if (SystemClock.uptimeMillis() - hiddenTimestamps[0] <= 1000) {
                    // The check passes when the oldest of the five stamps is at most 1000 ms
                    // before now. For example, taps at 800, 1000, 1200, 1400 and 1600 pass, since
                    // 1600 − 800 = 800. Unfilled slots hold 0, the boot time of the uptime clock,
                    // so fewer than five taps never pass once the device has been up for over a
                    // second. Clearing the array means the next reveal needs five fresh taps.
                    settingActivity.hiddenTimestamps = null

                    // This branch assumes the clicked view is a TextView; any other view throws a
                    // ClassCastException here.
                    val hiddenView = v as TextView
                    hiddenView.visibility = View.VISIBLE

                    val videoAdBlockId = ValbeViaFacade.getConfigValue("tzbwz_jlsp_common")
                    val splashAdBlockId = ValbeViaFacade.getConfigValue("tzbwz_kp_common")
                    val infoAdBlockId = ValbeViaFacade.getConfigValue("tzbwz_xxl_common")
                    // The device id is initialized before openUDID is read below.
                    DeviceIdentifier.getInstance(settingActivity)
                    // Builds one multi-line text from config values, device and user ids and the
                    // channel, and shows it in the revealed view.
                    hiddenView.text = "videoId:  $videoAdBlockId" + "\nsplashId:  " +
                            splashAdBlockId + "\ninfoId:  " + infoAdBlockId +
                            "\nopenUDID:\n" + DeviceIdentifier.deviceUuid +
                            "\nuid:  " + LoginUtils.getUid(settingActivity) +
                            "\ndratetiaUid:  " + UserInfoPrefs.getStringValue(settingActivity, UserInfoPrefs.PREFS_DRATETIA_ID) +
                            "\nchannel:  " + DeviceUtils.getChannel(settingActivity) +
                            "\ndeviceToken:  " + null +
                            "\nRID: "

                    val cmb: ClipboardManager
                            = settingActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // Copies exactly the text now on screen, so the clipboard matches what is
                    // displayed.
                    val clip = ClipData.newPlainText("Label", hiddenView.text)
                    cmb.setPrimaryClip(clip)

                    ToastUtils.show(settingActivity, "已复制到剪贴板")
                }
            }
        }
    }

}
