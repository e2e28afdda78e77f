/*
 * Exposes one ApiService, taken from ServiceLocator when this object first loads.
 */
package app.api

import service.ServiceLocator

object ApiServiceHolder {
    val api: ApiService = ServiceLocator.get(ApiService::class.java)
}
