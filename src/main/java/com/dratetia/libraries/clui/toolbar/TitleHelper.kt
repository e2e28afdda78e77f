package com.dratetia.libraries.clui.toolbar

import android.widget.TextView

/**
 * Holds the view that shows a menu action's title.
 */
class TitleHelper(val titleView: TextView)
