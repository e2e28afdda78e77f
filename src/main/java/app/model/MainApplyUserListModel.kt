/*
 * Wraps a mutable MainApplyUserModel list that callers may edit in place.
 */
package app.model

data class MainApplyUserListModel (val list: MutableList<MainApplyUserModel>)
