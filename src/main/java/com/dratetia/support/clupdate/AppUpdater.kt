/*
 * Asks a remote update service whether a newer build of the running app exists, and reacts to the
 * answer. Both public overloads pass into the private update, and the callback's type decides the
 * mode. The private update sends the package name and version code through the UpdateApi taken
 * from ServiceLocator, then handles the reply on Retrofit's callback. Dialog mode shows an
 * UpdateDialog. The other mode adds an UpdateAppDialog fragment to the callback's activity, and
 * the shared UpdateDialogState.shown flag keeps it to one at a time. A missing update, a bad reply
 * or a network error reaches the callback as hasNoUpdate or onFailure.
 */
package com.dratetia.support.clupdate

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tormeren.duobao.app.FragmentLookup
import com.tormeren.duobao.utils.UpdateDialogState
import com.tormeren.duobao.utils.UpdateCallback as DuobaoUpdateCallback
import com.tormeren.duobao.widget.dialog.UpdateAppDialog
import com.dratetia.support.clutils.utils.ActivityUtils
import com.dratetia.support.clutils.utils.DeviceUtils
import service.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 检查 APP 是否有新版本
 */
object AppUpdater {

    @JvmStatic
    fun update(context: Context?, appid: String?, callback: DialogUpdateCallback?) {
        update(context, true, callback)
    }

    @JvmStatic
    fun update(context: Context?, appid: String?, callback: SilentUpdateCallback?) {
        update(context, false, callback)
    }

    /**
     * A null context returns at once, and the callback is never called.
     */
    private fun update(context: Context?, showDialog: Boolean, callback: UpdateCallback?) {
        context ?: return

        val api = ServiceLocator[UpdateApi::class.java]
        api.getVersionUpdateInfo(context.packageName, DeviceUtils.getVersionCode(context))
            .enqueue(object : Callback<UpdateResponse> {
                override fun onResponse(call: Call<UpdateResponse>, response: Response<UpdateResponse>) {
                    val body = response.body()
                    // A null body or a non-zero code skips this block and ends in onFailure below.
                    if (body != null && body.code == 0) {
                        val data = body.data
                        // A null data also falls through to onFailure; only a non-null data
                        // reaches the return that skips it.
                        if (data != null) {
                            if (data.hasUpdate) {
                                if (showDialog) {
                                    // If the activity is already destroyed, nothing is shown and
                                    // no callback method runs.
                                    if (!ActivityUtils.isActivityDestroyed(context)) {
                                        val dialog = UpdateDialog(context, data)
                                        dialog.callback = callback
                                        dialog.show()
                                    }
                                } else {
                                    if (callback != null) {
                                        // This branch needs the callback to also be a Duobao
                                        // UpdateCallback; any other type makes this cast throw
                                        // inside onResponse.
                                        val activity = (callback as DuobaoUpdateCallback).activity
                                        // 同一时刻只弹出一个更新弹窗
                                        if (!UpdateDialogState.shown) {
                                            // The flag is set before the fragment is built, and
                                            // nothing here clears it, so later calls skip this
                                            // block until other code resets it.
                                            UpdateDialogState.shown = true
                                            val forceUpgrade = data.forceUpgrade
                                            val releaseLink: String = data.releaseLink
                                            val promptContent: String = data.promptContent
                                            val md5 = data.md5
                                            val fragment: Fragment = UpdateAppDialog()
                                            val bundle = Bundle()
                                            bundle.putBoolean("forceUpgrade", forceUpgrade)
                                            bundle.putString("releaseLink", releaseLink)
                                            bundle.putString("promptContent", promptContent)
                                            bundle.putString("md5", md5)
                                            fragment.arguments = bundle
                                            val manager: FragmentManager = activity.supportFragmentManager
                                            val transaction: FragmentTransaction = manager.beginTransaction()
                                            // Looks up an UpdateAppDialog already held by the
                                            // manager, so a stale one is removed in the same
                                            // transaction that adds the new one.
                                            val existing = FragmentLookup.findFragment(
                                                transaction,
                                                "manager.beginTransaction()",
                                                UpdateAppDialog::class.java,
                                                manager
                                            )
                                            if (existing != null) {
                                                transaction.remove(existing)
                                            }
                                            // The fragment was created just above, so isAdded is
                                            // false here, and it is added under the class's
                                            // canonical name as its tag.
                                            if (fragment.isAdded) {
                                                transaction.show(fragment)
                                            } else {
                                                transaction.add(fragment, UpdateAppDialog::class.java.canonicalName)
                                            }
                                            // Unlike commit, this does not throw after the
                                            // activity has saved its state, but the change may be
                                            // lost if that state is restored.
                                            transaction.commitAllowingStateLoss()
                                        }
                                    }
                                }
                            } else {
                                callback?.hasNoUpdate()
                            }
                            return
                        }
                    }
                    callback?.onFailure()
                }

                // Transport errors, such as no network or a failed conversion, take the same
                // onFailure path as a bad reply.
                override fun onFailure(call: Call<UpdateResponse>, t: Throwable) {
                    callback?.onFailure()
                }
            })
    }
}
