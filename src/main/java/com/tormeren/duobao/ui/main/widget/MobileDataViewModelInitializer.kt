/*
 * Returns the MobileDataViewModel scoped to the FragmentActivity hosting the MobileDataView, so
 * views in the same activity share one instance. Any other kind of context fails the cast.
 */
package com.tormeren.duobao.ui.main.widget

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.tormeren.duobao.ui.main.viewmodel.MobileDataViewModel

internal class MobileDataViewModelInitializer(private val owner: MobileDataView) : () -> MobileDataViewModel {

    override fun invoke(): MobileDataViewModel {
        return ViewModelProviders.of(owner.context as FragmentActivity).get(MobileDataViewModel::class.java)
    }
}
