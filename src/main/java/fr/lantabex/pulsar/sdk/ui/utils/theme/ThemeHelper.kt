/*
 * Turns the user's stored theme choice into an AppCompat night-mode code. The helper reads one
 * string preference, falling back to a default that depends on whether the build supports
 * following the system theme. It then maps the string: light gives MODE_NIGHT_NO, dark gives
 * MODE_NIGHT_YES, and anything else gives follow-system or auto-battery, decided by the same build
 * check. setThemeMode writes the raw string back.
 */
package fr.lantabex.pulsar.sdk.ui.utils.theme

import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.compose.runtime.internal.StabilityInferred
import fr.lantabex.pulsar.sdk.ui.controller.AndroidUserPreferencesWrapper
import fr.lantabex.pulsar.sdk.utils.buildversion.AndroidBuildVersion

@StabilityInferred(parameters = 0)
internal class ThemeHelper(
    private val preferencesWrapper: AndroidUserPreferencesWrapper,
    private val buildVersion: AndroidBuildVersion
) {

    /**
     * When follow-system is unsupported, a missing preference reads as light, not as the
     * auto-battery mode that unknown values get.
     */
    private val defaultThemeMode =
        if (buildVersion.isFollowSystemThemeSupported()) THEME_MODE_AUTO else THEME_MODE_LIGHT

    // Maps a stored theme mode to its night mode code
    private val String?.codeOf
        get() = when (this) {
            THEME_MODE_LIGHT -> MODE_NIGHT_NO
            THEME_MODE_DARK -> MODE_NIGHT_YES
            else -> if (buildVersion.isFollowSystemThemeSupported()) {
                MODE_NIGHT_FOLLOW_SYSTEM
            } else {
                MODE_NIGHT_AUTO_BATTERY
            }
        }

    fun getThemeModeCode(): Int =
        preferencesWrapper.getString(KEY_THEME_MODE, defaultThemeMode).codeOf

    /**
     * The string is stored unchecked, so an unknown value later resolves like auto.
     */
    fun setThemeMode(mode: String) {
        preferencesWrapper.putString(KEY_THEME_MODE, mode)
    }

    companion object {
        private const val KEY_THEME_MODE = "KEY_THEME_MODE"
        private const val THEME_MODE_LIGHT = "THEME_MODE_LIGHT"
        private const val THEME_MODE_DARK = "THEME_MODE_DARK"
        private const val THEME_MODE_AUTO = "THEME_MODE_AUTO"
    }
}
