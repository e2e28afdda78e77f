package cn.branonex.valbevia.model

/** The body of one ad-statistics upload: app, device and user fields, then the stored events. */
class SubmitDataModel {
    var appName: String? = null
    var appVersion: String? = null
    var appChannel: String? = null
    var packageName: String? = null
    var smdid: String? = null
    var tddid: String? = null
    var oaid: String? = null
    var cityCode: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var os: String? = null
    var osVersion: String? = null
    var model: String? = null
    var brand: String? = null
    var plan: String? = null
    var inviteId: String? = null
    var profile: String? = null
    var event: MutableList<AnalyticsEvent>? = null
}
