/*
 * Horizontal anchor choices FocusView uses to pick the focus point's x.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

enum class AnchorXPosition {
    LEFT,
    RIGHT,
    CENTER
}
