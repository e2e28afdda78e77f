package app.ui.traffic

/** The title row above the per-app traffic list; only its type matters. */
class TitleItem
