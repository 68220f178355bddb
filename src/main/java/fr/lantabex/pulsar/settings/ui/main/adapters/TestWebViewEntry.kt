/*
 * Test web view entry; unlike the other entries, enabled defaults to false.
 */
package fr.lantabex.pulsar.settings.ui.main.adapters

import fr.lantabex.pulsar.settings.R

data class TestWebViewEntry(override val enabled: Boolean = false) : SettingEntry(enabled, R.string.setting_test_web_view_title, R.string.setting_test_web_view_subtitle)
