/*
 * Resolves an inviter id and hands it to fromIdBack: a non-blank id passed in is forwarded as is,
 * otherwise the id is requested from ApiService by package name.
 */
package com.tormeren.duobao.utils

import app.api.ApiService
import com.tormeren.duobao.app.AppContext
import com.tormeren.duobao.repository.BaseRepository
import service.ServiceLocator

class OpenInstallFromIdCallback(
    private val fromIdBack: (String) -> Unit,
    private val baseVM: BaseRepository,
) : (String?) -> Unit {
    override fun invoke(arg: String?) {
        if (arg.isNullOrBlank()) {
            // No id from the install data: ask the server for it instead
            runCatching {
                val apiDefend = ServiceLocator.create(ApiService::class.java)
                val packageName = AppContext.getContext().packageName
                apiDefend.fetchInviter(packageName)?.enqueue(
                    InviterIdCallback(fromIdBack)
                )
            }.onFailure {
                fromIdBack.invoke("")
            }
        } else {
            arg?.let(fromIdBack::invoke) ?: fromIdBack.invoke("")
        }
    }
}
