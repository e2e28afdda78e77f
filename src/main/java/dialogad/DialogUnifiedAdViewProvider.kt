package dialogad

import com.dratetia.support.ad.mediation.view.provider.MDUnifiedAdViewProvider

/** GroMore native ad in a dialog, sized to [containerWidth] px. */
class DialogUnifiedAdViewProvider(val containerWidth: Int) : MDUnifiedAdViewProvider()
