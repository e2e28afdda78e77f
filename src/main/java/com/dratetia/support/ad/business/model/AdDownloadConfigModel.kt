package com.dratetia.support.ad.business.model

/**
 * The response of SolviLio/downloadCfg (SolviLioApi); no field of it is read yet.
 */
class AdDownloadConfigModel
