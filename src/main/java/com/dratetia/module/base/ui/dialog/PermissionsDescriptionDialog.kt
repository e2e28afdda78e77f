/*
 * Shows a dialog that cannot be cancelled, explaining why permissions are needed, and asks the
 * system for them when the go label is tapped. show stores the permission names and an optional
 * name-to-text map in the arguments and adds the dialog under a fixed tag. onCreateView inflates
 * the layout and finds the labels; onActivityCreated, which runs after it, shows one label per
 * permission group and swaps in any non-blank description. The tap handler dismisses the dialog
 * and uses listener to pick the activity and request code.
 */
package com.dratetia.module.base.ui.dialog

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.dratetia.module.base.ui.R
import com.dratetia.support.photomaster.CLPMActionActivity
import com.dratetia.support.photomaster.takephoto.CLPMCameraActivity

import java.util.HashMap

class PermissionsDescriptionDialog : DialogFragment() {

    private lateinit var contentView: View
    private lateinit var locationTextView: TextView
    private lateinit var phoneTextView: TextView
    private lateinit var goTextView: TextView
    private lateinit var cameraTextView: TextView
    private lateinit var voiceTextView: TextView
    private lateinit var storageTextView: TextView
    private lateinit var calendarTextView: TextView

    /**
     * Read only when the go label is tapped; if it is null, the tap just dismisses the dialog.
     */
    var listener: ActionListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Back presses and outside touches no longer dismiss the dialog; the go handler is the
        // only dismiss in this class.
        isCancelable = false

        val permissions = arguments?.getStringArray("permissions")
        // If the extra is missing or of another type, the safe cast yields null and every label
        // keeps its layout text.
        val permissionDescriptions = arguments?.getSerializable("descriptions") as? HashMap<String, String>
        // With no permissions, each label keeps the visibility set in the layout; otherwise a
        // group shows only if one of its permissions is listed, e.g. only CAMERA shows the camera
        // label and hides the other five.
        if (permissions != null && permissions.isNotEmpty()) {
            locationTextView.visibility = if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
                            || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
            ) View.VISIBLE else View.GONE
            phoneTextView.visibility = if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) View.VISIBLE else View.GONE
            cameraTextView.visibility = if (permissions.contains(Manifest.permission.CAMERA)) View.VISIBLE else View.GONE
            voiceTextView.visibility = if (permissions.contains(Manifest.permission.RECORD_AUDIO)) View.VISIBLE else View.GONE
            storageTextView.visibility = if (permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            ) View.VISIBLE else View.GONE
            calendarTextView.visibility = if (permissions.contains(Manifest.permission.READ_CALENDAR)
                            || permissions.contains(Manifest.permission.WRITE_CALENDAR)
            ) View.VISIBLE else View.GONE
        }

        if (permissionDescriptions != null && permissionDescriptions.isNotEmpty()) {
            // Where two permissions share a label, the first key wins: the fine location text is
            // read only when the coarse key is absent, and a blank coarse entry is not null, so it
            // blocks that fallback and the layout text stays.
            val location = permissionDescriptions[Manifest.permission.ACCESS_COARSE_LOCATION]
                    ?: permissionDescriptions[Manifest.permission.ACCESS_FINE_LOCATION]
            if (location != null && location.isNotBlank()) {
                locationTextView.text = location
            }
            val phone = permissionDescriptions[Manifest.permission.READ_PHONE_STATE]
            if (phone != null && phone.isNotBlank()) {
                phoneTextView.text = phone
            }
            val camera = permissionDescriptions[Manifest.permission.CAMERA]
            if (camera != null && camera.isNotBlank()) {
                cameraTextView.text = camera
            }
            val storage = permissionDescriptions[Manifest.permission.WRITE_EXTERNAL_STORAGE]
                    ?: permissionDescriptions[Manifest.permission.READ_EXTERNAL_STORAGE]
            if (storage != null && storage.isNotBlank()) {
                storageTextView.text = storage
            }
            val calendar = permissionDescriptions[Manifest.permission.READ_CALENDAR]
                    ?: permissionDescriptions[Manifest.permission.WRITE_CALENDAR]
            if (calendar != null && calendar.isNotBlank()) {
                calendarTextView.text = calendar
            }
            val record = permissionDescriptions[Manifest.permission.RECORD_AUDIO]
            if (record != null && record.isNotBlank()) {
                voiceTextView.text = record
            }
        }

        goTextView.setOnClickListener {
            // Dismissed before the request; allowing state loss keeps a tap after the activity has
            // saved its state from throwing.
            dismissAllowingStateLoss()

            val current = listener
            if (current != null) {
                // The listener's type field selects which activity asked for the permissions
                val merged = current as PermissionRequestAction
                // type 1 expects a CLPMActionActivity and a List of permissions; any other value
                // expects a CLPMCameraActivity and an Array, and a mismatch throws
                // ClassCastException at the cast.
                when (merged.type) {
                    1 -> {
                        val activity: Activity = merged.activity as CLPMActionActivity
                        val requested = merged.permissions as List<String>
                        // The result comes back to that activity's onRequestPermissionsResult with
                        // the request code passed here.
                        activity.requestPermissions(requested.toTypedArray(), CLPMActionActivity.REQUEST_PERMISSION)
                    }
                    else -> {
                        val activity = merged.activity as CLPMCameraActivity
                        val requested = merged.permissions as Array<String>
                        ActivityCompat.requestPermissions(activity, requested, CLPMCameraActivity.REQUEST_CAMERA_PERMISSION)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the title bar and applies clui_dialogTipsTheme before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.clui_dialogTipsTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates and looks up the views only once; later calls return the same view.
        if (!this::contentView.isInitialized) {
            contentView = inflater.inflate(R.layout.clbase_dialog_home_permission, container, false)
            locationTextView = contentView.findViewById(R.id.home_permissions_dialog_location)
            phoneTextView = contentView.findViewById(R.id.home_permission_dialog_phone)
            goTextView = contentView.findViewById(R.id.home_permissions_dialog_go)
            cameraTextView = contentView.findViewById(R.id.home_permission_camera)
            voiceTextView = contentView.findViewById(R.id.home_permission_voice)
            storageTextView = contentView.findViewById(R.id.home_permission_storage)
            calendarTextView = contentView.findViewById(R.id.home_permission_calendar)
        }
        return contentView
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val dm = resources.displayMetrics
            dialog.window?.let {
                val para = it.attributes
                // Width is 80% of the screen width in pixels, e.g. 1080 px gives 864; the height
                // stays as the window has it.
                para.width = (dm.widthPixels * 0.8f).toInt()
                para.gravity = Gravity.CENTER
                it.attributes = para
            }
        }
    }

    interface ActionListener

    companion object {

        @JvmStatic
        fun show(permissions: Array<String>, permissionDescriptions: HashMap<String, String>?, fragmentManager: FragmentManager): PermissionsDescriptionDialog {
            val dialog = PermissionsDescriptionDialog()
            val args = Bundle()
            args.putStringArray("permissions", permissions)
            args.putSerializable("descriptions", permissionDescriptions)
            dialog.arguments = args
            val transaction = fragmentManager.beginTransaction()

            // Any fragment already under the tag is removed in the same transaction, so at most
            // one dialog added through this method stays.
            val existsFragment: Fragment? = fragmentManager.findFragmentByTag("PermissionsDescriptionDialog")
            existsFragment?.let {
                transaction.remove(it)
            }
            if (dialog.isAdded) {
                transaction.show(dialog)
            } else {
                transaction.add(dialog, "PermissionsDescriptionDialog")
            }
            // The commit runs asynchronously and is allowed after state is saved, so the dialog's
            // views and onActivityCreated come only after this returns.
            transaction.commitAllowingStateLoss()
            return dialog
        }
    }
}
