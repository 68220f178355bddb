package fr.lantabex.pulsar.sdk.ui.keyboard

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.sdk.utils.haptic.HapticView

/**
 * Shows [keys] as a virtual keyboard of three columns; each key pressed goes to [onKey], with the
 * touch feedback of [hapticView] when [hapticFeedback].
 */
fun RecyclerView.setupVirtualKeyBoard(keys: List<String>, hapticFeedback: Boolean, hapticView: HapticView, onKey: (String) -> Unit) {
    layoutManager = GridLayoutManager(context, 3)
    adapter = VirtualKeyBoardAdapter(keys) { key ->
        if (hapticFeedback) hapticView.perform(this)
        onKey(key)
    }
}
