package provider

import ad.kuaishou2.KsAdRenderer
import android.view.ViewGroup

/** Kuaishou native ad in a dialog: the ad layouts are inflated for [parent] and sized to [width] px. */
class KsDialogAdProvider(val parent: ViewGroup?, val width: Int) : KsAdRenderer()
