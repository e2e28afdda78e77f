package com.dratetia.support.photomaster

import java.io.Serializable

/**
 * The camera part of a photo request: [mode] 1 takes a still photo (2 inside a frame), [photoCount]
 * photos are wanted. It travels to the camera screen as its "options" extra, without the request.
 */
class CLPMCameraOptions(
    @Transient @JvmField val takePhoto: CLPMTakePhotoOptions.Builder,
    @JvmField val mode: Int,
    @JvmField val photoCount: Int
) : Serializable {
    /** Makes this the request's camera options. */
    fun prepare(): CLPMCameraOptions {
        takePhoto.cameraOptions = this
        return this
    }

    /** Opens the camera for the request. */
    fun start() {
        takePhoto.startCamera()
    }

    class Builder(@JvmField val takePhoto: CLPMTakePhotoOptions.Builder) {
        @JvmField
        var mode: Int = 1

        @JvmField
        var photoCount: Int = 1

        fun build(): CLPMCameraOptions = CLPMCameraOptions(takePhoto, mode, photoCount)

        /** Builds and prepares the options, handing back the request to go on with (e.g. compression). */
        fun commit(): CLPMTakePhotoOptions.Builder {
            build().prepare()
            return takePhoto
        }
    }
}
