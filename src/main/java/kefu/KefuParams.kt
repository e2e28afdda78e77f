package kefu

import com.tormeren.duobao.common.kefu.ServiceType

/** What the customer-service (Udesk) page is opened with: the user, the topic and the group. */
class KefuParams(
    val uid: String?,
    val phone: String?,
    val email: String?,
    val carNo: String?,
    val serviceTag: ServiceType?,
    val statisticsEvent: String?,
    val statisticsKey: String?,
    val statisticsType: Int
) {
    var groupId: String? = null
}
