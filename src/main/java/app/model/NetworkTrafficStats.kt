/*
 * Plain class without data-class equality, so instances compare by identity; it holds a type code
 * and six reassignable TrafficInfoModel slots.
 */
package app.model

class NetworkTrafficStats(
    var type: Int,
    var lowMobile: TrafficInfoModel,
    var lowWifi: TrafficInfoModel,
    var todayMobile: TrafficInfoModel,
    var todayWifi: TrafficInfoModel,
    var monthMobile: TrafficInfoModel,
    var monthWifi: TrafficInfoModel
)
