package com.tormeren.duobao.utils

import android.content.Context
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.ui.login.LoginActivity
import event.LoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Runs a job that needs a logged-in user: at once when logged in, else after the login screen
 * reports a login (LoginEvent status 1); a login screen left without one (status 2) cancels it.
 * One job waits at a time.
 */
class UserSession private constructor() {

    /** The waiting job: onSuccess after login, onCancel when the login is given up. */
    abstract class PermissionCallback {
        abstract fun onSuccess()

        open fun onCancel() {}
    }

    @JvmField
    var permissionCallback: PermissionCallback? = null

    init {
        EventBus.getDefault().register(this)
    }

    /** True when already logged in; otherwise keeps the callback and opens the login screen. */
    fun checkLogin(context: Context?, callback: PermissionCallback): Boolean {
        if (LoginUtils.isLogin(context)) return true
        permissionCallback = callback
        startLogin()
        return false
    }

    fun startLogin() {
        LoginActivity.start(AppContext.context())
    }

    fun clear() {
        permissionCallback = null
    }

    @Subscribe
    fun onLoginEvent(event: LoginEvent) {
        if (event.status != 1 && event.status != 2) return
        val callback = permissionCallback
        permissionCallback = null
        if (event.status == 1) callback?.onSuccess() else callback?.onCancel()
    }

    companion object {
        private val holder by lazy { UserSession() }

        @JvmStatic
        fun getInstance(): UserSession = holder
    }
}
