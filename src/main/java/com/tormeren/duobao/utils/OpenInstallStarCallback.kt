package com.tormeren.duobao.utils

/** Runs the login with the traced inviter, or with "" when there is none. */
class OpenInstallStarCallback(
    private val login: (String) -> Unit,
    private val holder: InstanceHolder
) : (String?) -> Unit {

    override fun invoke(inviter: String?) = login(inviter ?: "")
}
