package com.tormeren.duobao.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gewi.zcdzt.R

/**
 * The grab-phone page's content (GrabPhoneActivity): the two kinds of phone debris a user collects
 * from the main list's rewards (types 5 and 6). The tree has no debris data source, so it shows
 * the kinds only.
 */
class FragmentDebris : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_debris, container, false)
}
