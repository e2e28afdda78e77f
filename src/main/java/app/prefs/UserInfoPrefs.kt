/*
 * Keeps the signed-in user's profile, balances, exchange rates and UI flags in one private
 * SharedPreferences file, read and written by key through the constants declared below.
 * saveUserInfo fills that file from a UserInfo and also passes id, nickname, avatar and phone to
 * LoginUtils, while getUID and isLogin read the user id back through LoginUtils. The cash helpers
 * parse stored decimal strings with BigDecimal, multiply balance by rate and format the result
 * with at most two decimals. clear empties this file, the base file and the cookie file, and copy
 * moves older-format keys into LoginUtils and the base file once.
 */
package app.prefs

import android.content.Context
import android.text.TextUtils
import com.tormeren.duobao.utils.LoginUtils
import app.model.RedPointModel
import com.tormeren.duobao.app.CustomApplication
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

object UserInfoPrefs {
    /**
     * Key names inside the USERINFO_PREFS file. They are mutable vars, so reassigning one moves
     * every later read and write of that field to the new key, and values stored under the old key
     * stop being seen.
     */
    @JvmField
    var PREFS_DRATETIA_ID = "prefs_dratetia_id"
    @JvmField
    var PREFS_NICK_NAME = "prefs_nick_name"
    @JvmField
    var PREFS_AVATAR = "prefs_avatar"
    @JvmField
    var PREFS_PHONE = "prefs_phone"
    @JvmField
    var PREFS_ID = "prefs_id"
    @JvmField
    var PREFS_FORTUNE_COIN = "prefs_fortune_coin"
    @JvmField
    var PREFS_RED_CURRENCY = "prefs_red_currency"
    @JvmField
    var PREFS_SOURCE = "prefs_source"
    @JvmField
    var PREFS_STATUS = "prefs_status"
    @JvmField
    var PREFS_CASH = "prefs_cash"
    @JvmField
    var PREFS_WALLET = "prefs_wallet"
    @JvmField
    var PREFS_USER_TYPE = "prefs_user_type"
    @JvmField
    var PREFS_INVITER_ID = "prefs_inviter_id"
    @JvmField
    var PREFS_BAN_REASON = "prefs_ban_reason"
    @JvmField
    var PREFS_TODAY_CONTRIBUTE_COINS = "prefs_today_contribute_coins"
    @JvmField
    var PREFS_TOTAL_CONTRIBUTE_COINS = "prefs_total_contribute_coins"
    @JvmField
    var PREFS_NEW_USER = "prefs_new_user"
    @JvmField
    var PREFS_CREATE_TIME = "prefs_create_time"
    @JvmField
    var PREFS_UPDATE_TIME = "prefs_update_time"
    @JvmField
    var PREFS_ROW_VERSION = "prefs_row_version"
    @JvmField
    var PREFS_EXT = "prefs_ext"
    @JvmField
    var PREFS_COIN_RATE = "prefs_coin_rate"
    @JvmField
    var PREFS_RED_RATE = "prefs_red_rate"
    @JvmField
    var PREFS_IS_NEW_USER = "prefs_is_new_user"
    @JvmField
    var PREFS_NEW_USER_COIN = "prefs_new_user_coin"
    @JvmField
    var PREFS_LAST_ACTIVE_TIME = "prefs_last_active_time"
    /**
     * Name of the SharedPreferences file behind nearly every method here. clear wipes the whole
     * file, which also drops the new-user flag, notification counts and screen lock time, not only
     * the profile.
     */
    private var USERINFO_PREFS = "dratetia_userinfo"


    /**
     * Raw string saved as is by saveAllRedDotInfo. Nothing in this object parses it.
     */
    @JvmField
    var PREFS_NOTIFY_MSG_ALL = "prefs_notify_msg_all"


    /**
     * Int counts written by saveMineNumber. Through getIntValue they read back as 0 until first
     * saved.
     */
    @JvmField
    var PREFS_NOTIFY_NUMBER = "prefs_notify_number"
    @JvmField
    var PREFS_ACTIVITY_NUMBER = "prefs_activity_number"

    /**
     * Long written by saveCloseScreenLockTime. It reads back as 0 until set.
     */
    private var PREFS_CLOSE_SCREEN_LOCK_TIME = "prefs_close_screen_lock_time"


    /**
     * The id comes from LoginUtils, not from PREFS_ID in this file. A null context falls back to
     * the application context.
     */
    @JvmStatic
    fun getUID(context: Context?): String? = LoginUtils.getUserId(getContext(context))

    /**
     * Copies every UserInfo field into this file under its own key. It also hands the login fields
     * to LoginUtils, so getUID and isLogin see the new user.
     */
    @JvmStatic
    fun saveUserInfo(context: Context?, userInfo: UserInfo?) {
        // A null UserInfo or a null id makes the call a no-op. Nothing is written to LoginUtils or
        // to this file.
        if (userInfo != null && userInfo?.id != null) {
            // LoginUtils is updated before this file, so the two stores are written as separate
            // steps rather than as one edit.
            LoginUtils.saveUserInfo(context, userInfo.id, userInfo.nick_name, userInfo.avatar, userInfo.phone)
            val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
            editor.putString(PREFS_ID, userInfo.id)
            editor.putString(PREFS_DRATETIA_ID, userInfo.dratetia_uid)
            editor.putString(PREFS_NICK_NAME, userInfo.nick_name)
            editor.putString(PREFS_AVATAR, userInfo.avatar)
            editor.putString(PREFS_FORTUNE_COIN, userInfo.fortune_coin)
            editor.putString(PREFS_RED_CURRENCY, userInfo.red_envelope_currency)
            editor.putString(PREFS_SOURCE, userInfo.source)
            editor.putString(PREFS_STATUS, userInfo.status)
            editor.putString(PREFS_PHONE, userInfo.phone)
            editor.putString(PREFS_WALLET, userInfo.wallet)
            editor.putString(PREFS_CASH, userInfo.cash)
            editor.putString(PREFS_USER_TYPE, userInfo.user_type)
            editor.putString(PREFS_INVITER_ID, userInfo.inviter_id)
            editor.putString(PREFS_BAN_REASON, userInfo.ban_reason)
            editor.putString(PREFS_TODAY_CONTRIBUTE_COINS, userInfo.today_contribute_coins)
            editor.putString(PREFS_TOTAL_CONTRIBUTE_COINS, userInfo.total_contribute_coins)
            editor.putString(PREFS_NEW_USER, userInfo.new_user)
            editor.putString(PREFS_EXT, userInfo.ext)
            editor.putString(PREFS_CREATE_TIME, userInfo.create_time)
            editor.putString(PREFS_UPDATE_TIME, userInfo.update_time)
            editor.putString(PREFS_ROW_VERSION, userInfo.row_version)
            editor.putString(PREFS_LAST_ACTIVE_TIME, userInfo.last_active_time)
            editor.putString(PREFS_COIN_RATE, userInfo.coinRate)
            editor.putString(PREFS_RED_RATE, userInfo.currencyRate)
            editor.putString(PREFS_NEW_USER_COIN, userInfo.newUserCoin)
            // apply updates the in-memory map at once and writes to disk in the background, so a
            // read right after this call already sees the new values.
            editor.apply()
        }
    }

    /**
     * Logs the user out locally across three preference files. The phone number is the only value
     * that survives, and it is kept in the base file.
     */
    @JvmStatic
    fun clear(context: Context?) {
        val context = getContext(context)
        context.getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit().clear().apply()

        //清除基础用户信息,只保留手机号
        val basePrefs = context.getSharedPreferences("base_userinfo", Context.MODE_PRIVATE)
        val phone = LoginUtils.getPhone(context)
        // An editor always applies clear before its puts, whatever the call order, so "pre_phone"
        // survives. The phone is read before this edit, so it still holds the current value.
        basePrefs.edit().clear().putString("pre_phone", phone).apply()

        //清楚cookie信息
        val cookiePrefs = context.getSharedPreferences("dratetia_auth_cookie_pref", Context.MODE_PRIVATE)
        // commit writes the cookie file synchronously, so the cleared cookies are on disk when
        // clear returns.
        cookiePrefs.edit().clear().commit()

    }

    /**
     * putStringValue, saveUserString, saveStringInfo and updateUserInfo all do the same thing:
     * they write one string into this file with apply.
     */
    @JvmStatic
    fun putStringValue(context: Context?, name: String?, value: String?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(name, value)
        editor.apply()
    }

    @JvmStatic
    fun saveUserString(context: Context?, name: String?, value: String?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(name, value)
        editor.apply()
    }

    /**
     * A missing key reads as "0", not null. This lets the BigDecimal helpers below treat an unset
     * balance or rate as zero.
     */
    @JvmStatic
    fun getStringValue(context: Context?, name: String?): String {
        return getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).getString(name, "0")
    }

    /**
     * A missing key reads as 0. setIntValue and saveIntInfo write the same file with the same
     * effect.
     */
    @JvmStatic
    fun getIntValue(context: Context?, name: String?): Int {
        return getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).getInt(name, 0)
    }

    @JvmStatic
    fun setIntValue(context: Context?, name: String?, value: Int) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putInt(name, value)
        editor.apply()
    }

    @JvmStatic
    fun saveIntInfo(context: Context?, name: String?, value: Int) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putInt(name, value)
        editor.apply()
    }

    /**
     * The value is unwrapped with !!, so passing null throws NullPointerException before anything
     * is written.
     */
    @JvmStatic
    fun saveLongInfo(context: Context?, name: String?, value: Long?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putLong(name, value!!)
        editor.apply()
    }

    /**
     * A missing key reads as 0.
     */
    @JvmStatic
    fun getLongValue(context: Context?, name: String?): Long {
        return getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).getLong(name, 0)
    }

    @JvmStatic
    fun saveStringInfo(context: Context?, name: String?, value: String?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(name, value)
        editor.apply()
    }


    /**
     * Every method that takes a nullable Context routes it through here, so null means the
     * application context. isLogin is the only one that checks for null itself.
     */
    private fun getContext(context: Context?): Context {
        if (context == null) {
            return CustomApplication.getAppContext()
        } else {
            return context
        }
    }

    @JvmStatic
    fun setNewUser(context: Context?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putBoolean(PREFS_IS_NEW_USER, true)
        editor.apply()
    }

    /**
     * Reads the flag and then resets it to false. For example, after setNewUser the first call
     * returns true and every later call returns false, until setNewUser runs again.
     */
    @JvmStatic
    fun isNewUser(context: Context?): Boolean {
        val sharedPreferences = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE)
        val newUser: Boolean = sharedPreferences.getBoolean(PREFS_IS_NEW_USER, false)
        val editor = sharedPreferences.edit()
        editor.putBoolean(PREFS_IS_NEW_USER, false)
        editor.apply()
        return newUser
    }


    @JvmStatic
    fun updateUserInfo(context: Context?, name: String?, value: String?) {
        val editor = getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit()
        editor.putString(name, value)
        editor.apply()
    }

    /**
     * A null context returns false here instead of falling back to the application context. A user
     * counts as logged in when LoginUtils gives an id that is neither empty nor "-1".
     */
    @JvmStatic
    fun isLogin(context: Context?): Boolean {
        context ?: return false
        val uid = LoginUtils.getUserId(context!!)
        // For example, "" gives false, "-1" gives false and "42" gives true.
        return if (!TextUtils.isEmpty(uid) && uid != "-1") true else false
    }

    /**
     * Reads true when the flag was never saved, so the notification is shown by default. The
     * one-argument overload below stores the flag.
     */
    @JvmStatic
    fun isShowPermanentNotification(context: Context?): Boolean {
        return getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).getBoolean(
                PREFS_SHOW_PERMANENT_NOTIFICATION, true)
    }

    @JvmStatic
    fun isShowPermanentNotification(context: Context?, show: Boolean) {
        getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit().putBoolean(
                PREFS_SHOW_PERMANENT_NOTIFICATION, show).apply()
    }

    //保存所有的红点信息
    @JvmStatic
    fun saveAllRedDotInfo(string: String?) {
        // Uses the application context directly and stores the string unchanged under
        // PREFS_NOTIFY_MSG_ALL.
        try {
            val editor = CustomApplication.getAppContext().getSharedPreferences(USERINFO_PREFS, Context
                    .MODE_PRIVATE).edit()
            editor.putString(PREFS_NOTIFY_MSG_ALL, string)
            editor.apply()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }


    //保存我的那边需要的数字
    @JvmStatic
    fun saveMineNumber(string: RedPointModel?) {
        // Stores the activity and notification counts as ints under PREFS_ACTIVITY_NUMBER and
        // PREFS_NOTIFY_NUMBER.
        try {
            val editor = CustomApplication.getAppContext().getSharedPreferences(USERINFO_PREFS, Context
                    .MODE_PRIVATE).edit()
            // A null model returns before any put, so the existing counts are kept.
            string ?: return
            // If either toInt throws NumberFormatException, apply is never reached, so neither
            // count is saved.
            editor.putInt(PREFS_ACTIVITY_NUMBER, string.activity.toInt())
            editor.putInt(PREFS_NOTIFY_NUMBER, string.notification.toInt())
            editor.apply()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Key for the permanent-notification flag. It is used above only when those methods run, after
     * the object has set it.
     */
    private var PREFS_SHOW_PERMANENT_NOTIFICATION = "prefs_show_permanent_notification"

    /**
     * Returns the stored string, or "0" when it is absent.
     */
    @JvmStatic
    fun getRedCurrency(context: Context?): String? {
        return getStringValue(context, UserInfoPrefs.PREFS_RED_CURRENCY)
    }

    @JvmStatic
    fun getCountCoin(context: Context?): String? {
        return getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
    }

    /**
     * 获取金币转换为人民币的值
     * 这里的如果值不是金币的倍数,可能值会少.
     */
    @JvmStatic
    fun getCountCoinToCash(context: Context?): String? {
        // Converts the stored coin balance to cash by multiplying it by the stored coin rate.
        // Unset values read as "0", so the result is "0". A non-numeric stored value is caught and
        // gives "".
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_COIN_RATE)
            val fortuneCoins = getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
            val b1 = BigDecimal(rate)
            val b2 = BigDecimal(fortuneCoins)
            val redCurrency = b2.multiply(b1)

            // Any positive amount up to 0.01 is shown as "0.01". For example, 50 coins at rate
            // 0.0001 give 0.005, which becomes "0.01". Zero and negative results skip this step.
            if (redCurrency.signum() > 0 && redCurrency <= BigDecimal("0.01")) {
                return "0.01"
            }
            // The format keeps at most two decimals, truncates toward zero and has no grouping.
            // For example, 12345 coins at 0.0001 give 1.2345, which becomes "1.23". The number
            // instance follows the default locale, so the decimal separator can differ.
            var formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getCoinToCash(context: Context?, coin: String?): String? {
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_COIN_RATE)
            val b1 = BigDecimal(rate)
            val b2 = BigDecimal(coin)
            // Unlike the other converters, this has no 0.01 floor. For
            // example, 50 coins at 0.0001 is 0.005, shown as "0".
            val redCurrency = b2.multiply(b1)

            // Same formatting as the other converters. For example, 1.239 becomes "1.23" because
            // rounding is DOWN.
            val formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取红包转换为人民币的值
     * 这里的如果值不是金币的倍数,可能值会少.
     */
    @JvmStatic
    fun getCountRedCurrencyToCash(context: Context?): String? {
        // Same steps as the coin conversion, but it uses the red currency balance and
        // PREFS_RED_RATE.
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_RED_RATE)
            val fortuneCoins = getStringValue(context, UserInfoPrefs.PREFS_RED_CURRENCY)
            val b1 = BigDecimal(rate)
            val b2 = BigDecimal(fortuneCoins)
            val redCurrency = b2.multiply(b1)

            if (redCurrency.signum() > 0 && redCurrency <= BigDecimal("0.01")) {
                return "0.01"
            }
            var formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取红包转换为人民币的值
     * 这里的如果值不是金币的倍数,可能值会少.
     */
    @JvmStatic
    fun getCountRedCurrencyToCashCalculation(context: Context?, coin: String?): String? {
        // Converts the given amount with PREFS_RED_RATE instead of the stored balance. It uses the
        // same 0.01 floor and two-decimal truncation.
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_RED_RATE)
            val b1 = BigDecimal(rate)
            val b2 = BigDecimal(coin)
            val redCurrency = b2.multiply(b1)

            if (redCurrency.signum() > 0 && redCurrency <= BigDecimal("0.01")) {
                return "0.01"
            }
            var formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取指定金币数转换为人民币的值
     */
    @JvmStatic
    fun getCountCoinToCash(context: Context?, coin: String?): String? {
        // Overload of the stored-balance version that converts the given coin amount instead. A
        // null coin makes the BigDecimal constructor throw NullPointerException, which the catch
        // does not cover.
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_COIN_RATE)
            val b1 = BigDecimal(rate)
            val b2 = BigDecimal(coin)
            val redCurrency = b2.multiply(b1)

            if (redCurrency.signum() > 0 && redCurrency <= BigDecimal("0.01")) {
                return "0.01"
            }
            var formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 获取金币+提现的总额,转化成为人民币
     */
    @JvmStatic
    fun getCountCashWithCoin(context: Context?): String? {
        // Total is coins times coin rate plus the wallet, which is added as it is, without a rate.
        try {
            val rate = getStringValue(context, UserInfoPrefs.PREFS_COIN_RATE)
            val coin = getStringValue(context, UserInfoPrefs.PREFS_FORTUNE_COIN)
            val wallet = getStringValue(context, PREFS_WALLET)
            val b1 = BigDecimal(rate)
            // For example, 10000 coins at 0.0001 give 1, and a wallet of "2.5" makes 3.5, shown as
            // "3.5". An unset wallet reads as "0" and adds nothing.
            val redCurrency = BigDecimal(coin).multiply(b1).add(BigDecimal(wallet!!))

            if (redCurrency.signum() > 0 && redCurrency <= BigDecimal("0.01")) {
                return "0.01"
            }
            val formatStr = NumberFormat.getNumberInstance()
            //自定义精确度
            formatStr.maximumFractionDigits = 2
            formatStr.roundingMode = RoundingMode.DOWN
            formatStr.isGroupingUsed = false //去除, 样式
            return formatStr.format(redCurrency)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Reads 0 when no time was saved.
     */
    @JvmStatic
    fun getCloseScreenLockTime(context: Context?) = getContext(context).getSharedPreferences(USERINFO_PREFS,
            Context.MODE_PRIVATE).getLong(PREFS_CLOSE_SCREEN_LOCK_TIME, 0L)

    @JvmStatic
    fun saveCloseScreenLockTime(context: Context?, time: Long) {
        getContext(context).getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE).edit().putLong(
                PREFS_CLOSE_SCREEN_LOCK_TIME, time).apply()
    }

    /**
     * Stores the given row version only when it is strictly greater than the stored one, and
     * returns whether it was stored. An unset stored value counts as 0.
     */
    @JvmStatic
    fun saveExtraVersion(version: String?): Boolean {
        val context = getContext(CustomApplication.getAppContext())
        val sharedPreferences = context.getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE)
        val originalVersion = sharedPreferences.getString(UserInfoPrefs.PREFS_ROW_VERSION, "0")
        try {
            val origin = Integer.parseInt(originalVersion)
            // Both values must parse as Int. A null or non-integer version throws
            // NumberFormatException, which ends in false with nothing written. For example, stored
            // "3" with incoming "5" stores "5" and returns true, while incoming "3" returns false.
            val current = Integer.parseInt(version)
            return if (current > origin) {
                val editor = sharedPreferences.edit()
                editor.putString(PREFS_ROW_VERSION, version)
                editor.apply()
                true
            } else {
                false
            }

        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * One-time move of older keys from this file into LoginUtils and the base file. It runs only
     * when "user_id" is set and "old_data_copied" is still false.
     */
    @JvmStatic
    fun copy() {
        val context = CustomApplication.getAppContext()
        val sharedPreferences = context.getSharedPreferences(USERINFO_PREFS, Context.MODE_PRIVATE)
        val uid = sharedPreferences.getString("user_id", "")
        val oldDataCopied = sharedPreferences.getBoolean("old_data_copied", false)
        if (TextUtils.isEmpty(uid) || oldDataCopied) {
            return
        }
        val avatar = sharedPreferences.getString("avatar", "")
        val nickName = sharedPreferences.getString("nick_name", "")
        val phone = sharedPreferences.getString("phone", "")
        val acToken = sharedPreferences.getString("ac_token", "")
        val defaultNick = sharedPreferences.getBoolean("defaultNick", false)
        // This runs before the token check, so the LoginUtils profile is already written even if
        // the exception below is thrown.
        LoginUtils.saveUserInfo(CustomApplication.getAppContext(), uid, nickName, avatar, phone)
        //保存登录令牌
        if (TextUtils.isEmpty(acToken)) {
            // The exception leaves "old_data_copied" unset, so the next call repeats the copy from
            // the start.
            throw IllegalArgumentException("acToken or rfToken is empty")
        }
        // The token and the defaultNick flag go to the base file in two separate applies.
        CustomApplication.getAppContext().getSharedPreferences("base_userinfo", Context.MODE_PRIVATE).edit()
                .putString("ac_token", acToken).apply()
        CustomApplication.getAppContext().getSharedPreferences("base_userinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("defaultNick", defaultNick).apply()
        // The flag is set last, so it is only recorded once every earlier step has succeeded.
        sharedPreferences.edit().putBoolean("old_data_copied", true).apply()
    }

}
