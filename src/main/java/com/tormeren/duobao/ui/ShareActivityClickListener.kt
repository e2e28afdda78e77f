/*
 * Handles clicks on ShareActivity's views, choosing the action from the what code given at
 * construction. Code 0 closes the activity and 1 shows the money-strategy dialog. Code 2 shows the
 * contribution-record dialog, and any other value shows the share-friends dialog.
 */
package com.tormeren.duobao.ui

import android.view.View
import com.tormeren.duobao.widget.dialog.ContributeRecordDialog
import com.tormeren.duobao.widget.dialog.ShareFriendsDialog
import com.tormeren.duobao.widget.dialog.ShareMoneyStrategyDialog

class ShareActivityClickListener constructor(val activity: ShareActivity, val what: Int) : View.OnClickListener {
    override fun onClick(event: View) {
        when (what) {
            0 -> activity.finish()
            1 -> {
                val dialog = ShareMoneyStrategyDialog()
                val fragmentManager = activity.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Any dialog already under the same tag is removed in the same transaction, so
                // repeated clicks leave one instance showing.
                val preFragment = fragmentManager.findFragmentByTag(ShareMoneyStrategyDialog::class.java.canonicalName)
                if (preFragment != null) {
                    transaction.remove(preFragment)
                }
                if (dialog.isAdded) {
                    transaction.show(dialog)
                } else {
                    transaction.add(dialog, ShareMoneyStrategyDialog::class.java.canonicalName)
                }
                // Allows the commit even after the activity has saved its state, though such a
                // transaction is not restored.
                transaction.commitAllowingStateLoss()
            }
            2 -> {
                val dialog1 = ContributeRecordDialog()
                val fragmentManager1 = activity.supportFragmentManager
                val transaction1 = fragmentManager1.beginTransaction()
                val preFragment1 = fragmentManager1.findFragmentByTag(ContributeRecordDialog::class.java.canonicalName)
                if (preFragment1 != null) {
                    transaction1.remove(preFragment1)
                }
                if (dialog1.isAdded) {
                    transaction1.show(dialog1)
                } else {
                    transaction1.add(dialog1, ContributeRecordDialog::class.java.canonicalName)
                }
                transaction1.commitAllowingStateLoss()
            }
            else -> {
                // This dialog is shown through its own showDialog rather than through a
                // transaction here.
                val dialog2 = ShareFriendsDialog()
                val fragmentManager2 = activity.supportFragmentManager
                dialog2.showDialog(fragmentManager2)
            }
        }
    }
}
