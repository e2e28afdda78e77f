package com.dratetia.clshare.api

import app.share.handler.ShareHelper

/**
 * One share in progress: the handler of the chosen platform, which is handed the share data
 * once it is ready (DispatchRunnable, kind 20).
 */
class ShareApi(var shareHelper: ShareHelper?)
