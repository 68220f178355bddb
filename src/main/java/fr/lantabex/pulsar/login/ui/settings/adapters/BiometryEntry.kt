/*
 * Holds one biometry row's state: its availability, a mutable configured flag and the string
 * resource ids for its texts.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class BiometryEntry(
        val available: Boolean,
        private var configured: Boolean,
        val title: Int,
        val subtitle: Int
) : SettingMenuEntry() {
    val isConfigured: Boolean
        get() = configured

    fun setConfigured(value: Boolean) {
        configured = value
    }
}
