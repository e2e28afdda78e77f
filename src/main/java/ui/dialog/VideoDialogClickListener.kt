/*
 * Dismisses a VideoDialog when one of its buttons is tapped, then forwards the tap to either its
 * close or its go-on listener, picked by the constructor's type.
 */
package ui.dialog

import android.view.View
import com.dratetia.support.ad.ui.dialog.VideoDialog

// type 0: close button; any other value: go-on button
class VideoDialogClickListener(
    private val dialog: VideoDialog,
    private val type: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                dialog
                    .apply {
                        // The dialog is dismissed before the listener runs, and the state-loss
                        // variant avoids failing after state is saved.
                        dismissAllowingStateLoss()
                        // When no listener is set, only the dismissal happens.
                        onClickCloseListener?.onClick(v)
                    }
            }
            else -> {
                dialog
                    .apply {
                        dismissAllowingStateLoss()
                        onClickGoOnListener?.onClick(v)
                    }
            }
        }

    }

}
