package com.dratetia.support.ad.data

/** The server's displayType: "1" three images, "2" one image, "3" transparent image. */
enum class ImageDisplayType { ThreeImage, SingleImage, TransparentImage, Unspecified }
