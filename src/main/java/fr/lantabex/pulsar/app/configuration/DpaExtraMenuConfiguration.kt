/*
 * Defines the "extra_menu" module configuration from a table of per-entry default flags.
 * getExtraMenuModule exposes it publicly, while the getters in the other files of this package are
 * internal.
 */
package fr.lantabex.pulsar.app.configuration

import com.melmelin.android.mobilebanking.R
import fr.lantabex.pulsar.appcommon.ui.extra.ExtraMenuFeatures
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.fromResource

/**
 * Only settings starts enabled, and every other extra menu entry stays off until it is switched on.
 */
private val featureDefaults: Map<ExtraMenuFeatures, Boolean> = mapOf(
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_COACH to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_FUNDING to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_CASHING to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_PAYMENT_METHOD to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_INSURANCE to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_INSURANCE_B2B to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SUBSCRIPTION_MANAGEMENT to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_REQUESTS to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_DOCUMENTS_PRO to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_GREEN_COACH to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SPONSORSHIP to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_SETTINGS to true,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_PLANETEPARAINAGE to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_LOYALTY_PROGRAM_VERYPOP to false,
    ExtraMenuFeatures.EXTRA_MENU_FEATURE_CONTACT to false
)

/**
 * featureDefaults is passed by position as the third argument. The configuration is built once and
 * shared by every caller.
 */
private val extraMenuModule = ModuleConfiguration(
    name = "extra_menu",
    label = fromResource(R.string.module_extramenu),
    featureDefaults
)

fun getExtraMenuModule() = extraMenuModule
