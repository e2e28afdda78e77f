package com.dratetia.clshare.api

/**
 * The share setup of the app: the channel id and secret of each platform's module (the WeChat
 * module's channel id is the WeChat app id, the QQ module's the QQ app id).
 */
class ShareConfig(val wechatModuel: app.ad.ShareConfig, val qqModuel: app.ad.ShareConfig? = null)
