package app.ui.traffic

/** The row shown while the per-app traffic list loads; only its type matters. */
class LoadingItem
