/*
 * Screen position and radius that FocusView computes for a highlight.
 */
package fr.lantabex.pulsar.sdk.ui.promotionalinterstitial

data class FocusPoint(val x: Float, val y: Float, val radius: Float)
