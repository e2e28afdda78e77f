/*
 * Shows a share dialog with a QR code for the user's invite link and four selectable share
 * channels. onViewCreated binds the views, draws the QR code from shareUrl and selects channel 1.
 * It then hands every click to ShareDialogClickListener with a code: 0 for iv_share_canner, 1 to 4
 * for the channels and 5 for ivBtnShareFriends. selectShareType stores the chosen code and
 * highlights only that channel. showDialog attaches the fragment under its class-name tag, and
 * onStart sizes the window.
 */
package com.tormeren.duobao.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.prefs.UserInfoPrefs
import com.tormeren.duobao.app.CustomApplication
import com.tormeren.duobao.common.share.ShareImageHelper
import com.gewi.zcdzt.R

class ShareFriendsDialog : DialogFragment() {
    //分享方式：1 rlWx，2 rlPyq，3 rlEem，4 rlLink
    var shareType: Int = 1
    /**
     * Evaluated once per instance at construction, appending the current UID from UserInfoPrefs as
     * from_uid to ShareImageHelper.shortUrl.
     */
    var shareUrl: String =
        ShareImageHelper.shortUrl + "&from_uid=" + UserInfoPrefs.getUID(
            CustomApplication.getContext()
        )

    /**
     * Call this only after onViewCreated, because it touches lateinit layouts that would throw
     * UninitializedPropertyAccessException before then. A code outside 1 to 4 still updates
     * shareType but leaves every background as it was.
     */
    fun selectShareType(code: Int) {
        shareType = code
        when (code) {
            1 -> {
                rlWx.setBackgroundResource(R.drawable.img_share_select)
                rlPyq.setBackgroundResource(R.drawable.img_share_unselect)
                rlEem.setBackgroundResource(R.drawable.img_share_unselect)
                rlLink.setBackgroundResource(R.drawable.img_share_unselect)
            }
            2 -> {
                rlPyq.setBackgroundResource(R.drawable.img_share_select)
                rlWx.setBackgroundResource(R.drawable.img_share_unselect)
                rlEem.setBackgroundResource(R.drawable.img_share_unselect)
                rlLink.setBackgroundResource(R.drawable.img_share_unselect)
            }
            3 -> {
                rlEem.setBackgroundResource(R.drawable.img_share_select)
                rlPyq.setBackgroundResource(R.drawable.img_share_unselect)
                rlWx.setBackgroundResource(R.drawable.img_share_unselect)
                rlLink.setBackgroundResource(R.drawable.img_share_unselect)
            }
            4 -> {
                rlLink.setBackgroundResource(R.drawable.img_share_select)
                rlPyq.setBackgroundResource(R.drawable.img_share_unselect)
                rlEem.setBackgroundResource(R.drawable.img_share_unselect)
                rlWx.setBackgroundResource(R.drawable.img_share_unselect)
            }
        }
    }

    fun showDialog(manager: FragmentManager) {
        var ft = manager.beginTransaction()
        // Another dialog already registered under this tag is removed in the same transaction, so at
        // most one stays attached.
        var fragment = manager.findFragmentByTag(ShareFriendsDialog::class.java.canonicalName)
        if (fragment != null && fragment !== this@ShareFriendsDialog) {
            ft!!.remove(fragment!!)
        }
        // An instance that is already added is shown again; otherwise it is added with the tag.
        // commitAllowingStateLoss lets this run after state is saved, but the change may then be
        // lost on restore.
        if (isAdded) {
            ft!!.show(this@ShareFriendsDialog)
        } else {
            ft!!.add(this@ShareFriendsDialog, ShareFriendsDialog::class.java.canonicalName)
        }
        ft!!.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before the dialog is created, which is why it
        // runs here.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_share_friends_item, container, false)
    }

    /**
     * The window is sized in onStart because the dialog window exists by then. For example, a
     * 1080×2340 px screen gives a centered 972×1638 px window.
     */
    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val dm = resources.displayMetrics
            val window = dialog.window
            if (window != null) {
                val lp = window.attributes
                var width = dm.widthPixels
                lp.width = (width * 0.9f).toInt()
                var height = dm.heightPixels
                lp.height = (height * 0.7f).toInt()
                lp.gravity = Gravity.CENTER
                window.attributes = lp
            }
        }
    }

    lateinit var flLayout: ImageView
    lateinit var rlWx: RelativeLayout
    lateinit var rlPyq: RelativeLayout
    lateinit var rlEem: RelativeLayout
    lateinit var rlLink: RelativeLayout
    lateinit var ivShareCanner: ImageView
    lateinit var ivBtnShareFriends: ImageView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached straight from the view, before ivShareCanner is assigned to
        // that same view.
        view.findViewById<ImageView>(R.id.iv_share_canner).setOnClickListener(
            ShareDialogClickListener(
                this,
                0
            )
        )
        flLayout = view.findViewById(R.id.fl_layout)
        rlWx = view.findViewById(R.id.rl_wx)
        rlPyq = view.findViewById(R.id.rl_pyq)
        rlEem = view.findViewById(R.id.rl_eem)
        rlLink = view.findViewById(R.id.rl_link)
        ivShareCanner = view.findViewById(R.id.iv_share_canner)
        ivBtnShareFriends = view.findViewById(R.id.iv_btn_share_friends)

        //生成二维码
        var bitmap = ShareImageHelper.createQrCode(100, 100, shareUrl)
        flLayout.setImageBitmap(bitmap)

        // This runs after every layout is bound, so channel 1 starts highlighted and shareType is
        // reset to 1 whenever the view is recreated.
        selectShareType(1)
        rlWx.setOnClickListener(ShareDialogClickListener(this, 1))
        rlPyq.setOnClickListener(ShareDialogClickListener(this, 2))
        rlEem.setOnClickListener(ShareDialogClickListener(this, 3))
        rlLink.setOnClickListener(ShareDialogClickListener(this, 4))
        ivBtnShareFriends.setOnClickListener(ShareDialogClickListener(this, 5))
    }

}
