package com.tormeren.duobao.ui.main.provider

/**
 * logoRes is a drawable resource id. title may be null and is shown as the title.
 */
data class MainTitleModel(val logoRes: Int, val title: String?)
