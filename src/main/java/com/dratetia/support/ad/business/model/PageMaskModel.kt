package com.dratetia.support.ad.business.model

/**
 * The response of common/pageMask (PageMaskApi); no field of it is read yet.
 */
class PageMaskModel
