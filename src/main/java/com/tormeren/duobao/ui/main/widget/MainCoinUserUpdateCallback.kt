/*
 * Refreshes the coin number when the user data changes. When logged out, it shows the new-user
 * count. When logged in, it first saves the number currently on screen as baseCoin if that number
 * is below the stored value, then shows the stored value. This lets the next count-up in
 * MainCoinAnimCallback start from the number the user last saw.
 */
package com.tormeren.duobao.ui.main.widget

import com.tormeren.duobao.app.AppPrefs
import com.tormeren.duobao.utils.LoginUtils
import app.prefs.UserInfoPrefs

internal class MainCoinUserUpdateCallback(private val owner: MainCoinNumberView) : () -> Unit {

    override fun invoke() {
        if (!LoginUtils.isLogin(owner.context)) {
            owner.numberText.setText(AppPrefs.getNewUserCount(owner.context))
        } else {
            // Blank text has no number to save, so baseCoin is left unchanged.
            if (!owner.numberText.text.isNullOrBlank()) {
                // Non-numeric text or a missing stored value throws, and the catch leaves baseCoin
                // unchanged.
                try {
                    val localNumber = owner.numberText.text.toString().toInt()
                    val serverNumberStr = UserInfoPrefs.getStringValue(owner.context, UserInfoPrefs.PREFS_FORTUNE_COIN)
                    val serverNumber = serverNumberStr!!.toInt()
                    // baseCoin only changes when the shown number is lower than the stored one.
                    // Shown 120 and stored 200 gives baseCoin 120. Shown 250 and stored 200 keeps
                    // the previous baseCoin.
                    if (localNumber < serverNumber) {
                        owner.baseCoin = localNumber
                    }
                } catch (e: Exception) {
                }
            }
            // In the logged-in branch the text is always replaced with the stored value, even when
            // parsing failed above.
            owner.numberText.text = UserInfoPrefs.getStringValue(owner.context, UserInfoPrefs.PREFS_FORTUNE_COIN)
        }
    }
}
