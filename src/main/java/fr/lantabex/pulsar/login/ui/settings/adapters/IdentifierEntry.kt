/*
 * Holds whether the identifier is memorized, as a mutable flag, along with the string resource ids
 * for the title and subtitle.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class IdentifierEntry(
        private var memorized: Boolean,
        val title: Int,
        val subtitle: Int
) : SettingMenuEntry() {
    val isMemorized: Boolean
        get() = memorized

    fun setMemorized(value: Boolean) {
        memorized = value
    }
}
