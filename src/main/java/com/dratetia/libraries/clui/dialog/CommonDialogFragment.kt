package com.dratetia.libraries.clui.dialog

import androidx.fragment.app.DialogFragment

/**
 * The UI kit's base dialog; its buttons dismiss it through dialog2.DismissClickListener.
 */
open class CommonDialogFragment : DialogFragment()
