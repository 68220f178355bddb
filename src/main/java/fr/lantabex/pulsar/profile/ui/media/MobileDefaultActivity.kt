/*
 * Shows an informational screen about the mobile number, with a description built from HTML markup
 * and an optional contact button that opens the profile screen. The layout and menu ids are
 * supplied to AbstractActivity, and Koin injects the configuration and the navigation provider.
 * onCreate loads the page, records one analytics tag and decides once whether the contact button
 * appears.
 */
package fr.lantabex.pulsar.profile.ui.media

import android.os.Bundle
import android.view.View
import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.configuration.ProfileFeatures
import fr.lantabex.pulsar.profile.configuration.profileModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.controller.navigation.ProfileNavigationProvider
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.extension.android.launchActivity
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.fromHtml
import kotlinx.android.synthetic.main.mobile_default_activity.*
import org.koin.android.ext.android.inject

internal class MobileDefaultActivity : AbstractActivity() {

    override val layoutId: Int = R.layout.mobile_default_activity

    override val menuId: Int = R.menu.menu_generic_close

    /**
     * Koin's inject is lazy, so the provider is resolved only when the contact button is first
     * clicked.
     */
    private val profileNavProvider: ProfileNavigationProvider by inject<ProfileNavigationProvider>()

    private val config: PulsarConfiguration by inject<PulsarConfiguration>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(false)

        // The string resource holds HTML markup, which fromHtml turns into styled text before it
        // is shown.
        description.text =
            getString(R.string.mobile_info_description).fromHtml()

        analyticsManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_MODE_OPERATOIRE_MOBILE)
        // The contact button is only shown when the feature is enabled for the profile module
        if (moduleConfiguration.isFeatureEnabled(ProfileFeatures.PROFILE_FEATURE_CONTACT)) {
            contact.setOnClickListener { navigateToProfile() }
            // When the feature is disabled, nothing here changes the button, so it keeps the
            // visibility set in the layout.
            contact.visibility = View.VISIBLE
        }
    }

    /**
     * Read again from the injected configuration on each access, so the activity keeps no copy of
     * the profile module settings.
     */
    private val moduleConfiguration: ModuleConfiguration
        get() = config.profileModuleConfiguration()

    /*
    * NAVIGATION
    * */

    private fun navigateToProfile() {
        launchActivity(profileNavProvider.getProfileIntent(this))
    }
}
