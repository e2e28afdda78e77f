package callback

import bean.PermissionItem

/** Outcome of a runtime permission request; onComplete follows each of the other calls. */
interface PermissionCallback {
    fun onComplete()

    fun onDenied(deniedList: List<PermissionItem>)

    fun onDeniedForever(deniedForeverList: List<PermissionItem>)

    fun onGranted(grantedList: List<PermissionItem>)
}
