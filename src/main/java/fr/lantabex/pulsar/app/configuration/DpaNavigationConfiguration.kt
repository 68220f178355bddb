/*
 * Drives the bottom navigation menu. It decides whether each item shows, whether it can be used
 * and which activity it opens, and it maps an activity class back to its item. An item is
 * available when a module with a matching name exists in conf.modules, and it is enabled according
 * to feature flags. menuIdFor matches package-name prefixes, so every activity inside a module's
 * package highlights that module's item. nav_extra is always available and enabled, and it also
 * catches any activity that no prefix matches.
 */
package fr.lantabex.pulsar.app.configuration

import android.view.MenuItem
import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.accounts.ui.account.AccountListActivity
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuActivity
import fr.lantabex.pulsar.appcommon.ui.navigation.NavigationConfiguration
import fr.lantabex.pulsar.cards.configuration.CardFeatures
import fr.lantabex.pulsar.cards.ui.manage.CardManageActivity
import fr.lantabex.pulsar.cards.ui.paymentmethod.CardPaymentMethodActivity
import fr.lantabex.pulsar.contact.ui.main.ContactMainActivity
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.transfer.configuration.TransfersFeatures
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity

class DpaNavigationConfiguration(private val conf: PulsarConfiguration) : NavigationConfiguration {

    /**
     * The module name must match the given string exactly. firstOrNull compared against null acts
     * as a presence test, and unknown item ids return false.
     */
    override fun isAvailable(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_account -> conf.modules.firstOrNull { it.name == "accounts" } != null
            R.id.nav_cards -> conf.modules.firstOrNull { it.name == "cards" } != null
            R.id.nav_contact -> conf.modules.firstOrNull { it.name == "contact" } != null
            R.id.nav_extra -> true
            R.id.nav_transfer -> conf.modules.firstOrNull { it.name == "transfer" } != null
            else -> false
        }
    }

    /**
     * Any id outside these five returns null, so the caller gets no target activity.
     */
    override fun activityFor(item: MenuItem): Class<*>? {
        return when (item.itemId) {
            R.id.nav_account -> AccountListActivity::class.java
            R.id.nav_cards -> CardManageActivity::class.java
            R.id.nav_contact -> ContactMainActivity::class.java
            R.id.nav_extra -> ExtraMenuActivity::class.java
            R.id.nav_transfer -> TransferMainActivity::class.java
            else -> null
        }
    }

    /**
     * Unlike isAvailable, unknown ids default to true here. Only the cards and transfer items are
     * gated, each by its own feature flag.
     */
    override fun isEnabled(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.nav_cards -> conf.isFeatureEnabled(CardFeatures.CARD_ACTIVATE)
            R.id.nav_transfer -> conf.isFeatureEnabled(TransfersFeatures.ACTIVATE_TRANSFER)
            else -> true
        }
    }

    override fun menuIdFor(activity: Class<*>): Int {
        // A class with no package, meaning one in the default package, makes this throw an
        // IllegalStateException instead of falling back to nav_extra.
        val packageName = activity.`package`?.name ?: error("Unknown package")
        return when {
            // This prefix also matches fr.lantabex.pulsar.accountssdk.
            packageName.startsWith("fr.lantabex.pulsar.accounts") -> R.id.nav_account
            // The branches are tested in order and the first matching prefix wins.
            packageName.startsWith("fr.lantabex.pulsar.transfer") -> R.id.nav_transfer
            // CardPaymentMethodActivity fails this branch. Its package,
            // fr.lantabex.pulsar.cards.ui.paymentmethod, does not start with the contact prefix
            // either, so it falls through to nav_extra.
            packageName.startsWith("fr.lantabex.pulsar.cards")
                    && activity != CardPaymentMethodActivity::class.java -> R.id.nav_cards
            // This is a prefix match, so fr.lantabex.pulsar.contactred classes such as MsiMainActivity
            // also map to the contact item.
            packageName.startsWith("fr.lantabex.pulsar.contact") -> R.id.nav_contact
            else -> R.id.nav_extra
        }
    }
}
