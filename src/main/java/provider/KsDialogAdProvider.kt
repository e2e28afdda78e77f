package provider

import ad.kuaishou2.KsAdRenderer

/** Kuaishou native ad in a dialog, sized to [width] px. */
class KsDialogAdProvider(val width: Int) : KsAdRenderer()
