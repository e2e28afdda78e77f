/*
 * Exposes one FileUploadApi, taken from ServiceLocator when this object first loads.
 */
package app.api

import service.ServiceLocator

object ThirdApiHolder {
    val api: FileUploadApi = ServiceLocator.get(FileUploadApi::class.java)
}
