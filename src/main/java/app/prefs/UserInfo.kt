package app.prefs

/**
 * The signed-in user as the server returns it (user/getUserInfo and the login calls); every field
 * may be null. UserInfoPrefs.saveUserInfo stores it.
 */
class UserInfo {
    var id: String? = null
    var dratetia_uid: String? = null
    var nick_name: String? = null
    var avatar: String? = null
    var phone: String? = null
    var fortune_coin: String? = null
    var red_envelope_currency: String? = null
    var source: String? = null
    var status: String? = null
    var wallet: String? = null
    var cash: String? = null
    var user_type: String? = null
    var inviter_id: String? = null
    var ban_reason: String? = null
    var today_contribute_coins: String? = null
    var total_contribute_coins: String? = null
    var new_user: String? = null
    var ext: String? = null
    var create_time: String? = null
    var update_time: String? = null
    var row_version: String? = null
    var last_active_time: String? = null
    var coinRate: String? = null
    var currencyRate: String? = null
    var newUserCoin: String? = null
    /** The action that doubles the new-user coins through a video (sent with the user). */
    var more: String? = null
    var isCoupons: String? = null
    var isNewUser: String? = null
}
