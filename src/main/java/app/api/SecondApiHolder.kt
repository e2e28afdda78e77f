/*
 * Exposes one DefendApi, taken from ServiceLocator when this object first loads.
 */
package app.api

import service.ServiceLocator

object SecondApiHolder {
    val api: DefendApi = ServiceLocator.get(DefendApi::class.java)
}
