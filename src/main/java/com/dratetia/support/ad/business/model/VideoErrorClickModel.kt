package com.dratetia.support.ad.business.model

/**
 * The response of SolviLio/videoClick (SolviLioApi); no field of it is read yet.
 */
class VideoErrorClickModel
