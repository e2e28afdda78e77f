package ad.shadow

/**
 * The object that holds a shadow layout's settings and draws them (ShadowLayoutImpl); it is its
 * own wrapper, so the ShadowView setters and getters it overrides are the ones that act.
 */
interface ShadowLayoutWrapper : ShadowView
