/*
 * Vertical anchor choices; RELATIVE uses the view's parent-relative y, not its screen position.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

enum class AnchorYPosition {
    TOP,
    BOTTOM,
    CENTER,
    RELATIVE
}
