package com.tormeren.duobao.ui.main

import androidx.fragment.app.Fragment

/**
 * Describes one main tab; isFragment false makes the tab-index mapping keep the previous tab.
 */
data class TabData(
    val title: String,
    val icon: Int,
    var fragment: Class<out Fragment>,
    val tag: String,
    val isFragment : Boolean = true
)
