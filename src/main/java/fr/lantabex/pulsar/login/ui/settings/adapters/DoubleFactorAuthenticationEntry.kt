/*
 * Models the two-factor authentication setting row.
 */
package fr.lantabex.pulsar.login.ui.settings.adapters

data class DoubleFactorAuthenticationEntry(
        val available: Boolean,
        private var configured: Boolean,
        val title: Int,
        val subtitle: Int
) : SettingMenuEntry() {
    val isConfigured: Boolean
        get() = configured

    /**
     * Because configured is a data class constructor property, changing it also changes equals and
     * hashCode.
     */
    fun setConfigured(value: Boolean) {
        configured = value
    }
}
