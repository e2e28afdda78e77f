package com.dratetia.support.privacy

import androidx.fragment.app.DialogFragment

/** What the user does in [CLPrivacyAgreementDialog]. */
interface PrivacyCallback {

    fun onLinkClick(url: String)

    fun onAgree(dialog: DialogFragment)

    fun onDisagree(dialog: DialogFragment)
}
