package adprovider

import app.veltevik.BaiduAdRenderer

/** The Baidu ad template as a dialog shows it: the picture spans [adWidth] less the dialog's margins. */
abstract class BaiduDialogAdProvider : BaiduAdRenderer() {
    var adWidth: Int = 0
}
