package bean

/** One runtime permission of a permission request, by its manifest name. */
data class PermissionItem(val permission: String)
