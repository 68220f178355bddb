package fr.lantabex.pulsar.ui.recyclerview

/**
 * Told the position of the row a snapping list settles on, when it changes.
 */
interface OnSnapPositionChangeListener {
    fun onSnapPositionChanged(position: Int)
}
