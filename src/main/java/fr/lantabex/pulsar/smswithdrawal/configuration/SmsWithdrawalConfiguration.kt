/*
 * Builds a single module configuration for the SMS withdrawal module and exposes it through
 * getConfiguration. The configuration holds the module's name resource, a feature flag that
 * defaults to off, a navigation route for the main withdrawal key, and the module's technical
 * parameter keys.
 */
package fr.lantabex.pulsar.smswithdrawal.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.smswithdrawal.R
import fr.lantabex.pulsar.smswithdrawal.ui.overview.SmsWithdrawalOverviewActivity

private val featureFlags = mapOf(SmsWithdrawalFeatures.SMS_WITHDRAWAL_ACTIVATION to false)

private val navigationRoutes =
    mapOf(
        NavigationKey.WITHDRAW_MAIN to SmsWithdrawalOverviewActivity::class.java
    )

private val configuration =
    ModuleConfiguration(
        "smswithdrawal",
        stringFactoryOf(R.string.sms_withdrawal_module_name),
        featureFlags,
        navigationRoutes,
        SmsWithdrawalParams.entries
    )

/**
 * Returns the same instance on every call.
 */
fun getConfiguration() = configuration
