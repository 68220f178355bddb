/*
 * Names the settings URL keys; CONTACT_UPDATE is the only one declared.
 */
package fr.lantabex.pulsar.settings.configuration

enum class SettingsUrls {
    CONTACT_UPDATE
}
