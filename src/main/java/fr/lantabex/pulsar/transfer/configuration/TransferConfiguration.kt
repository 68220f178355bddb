package fr.lantabex.pulsar.transfer.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration

/** The module's name in the Pulsar configuration. */
const val TRANSFER_MODULE = "transfer"

/** The transfer BAPI paths, as the host's configuration registers them on its "transfer" module. */
fun transferUrls() = arrayOf(
    TransfersUrls.TRANSFER to "transfer/v2/transferOrders",
    TransfersUrls.TRANSFER_REQUEST to "transfer/v2/transferRequests",
    TransfersUrls.DEBTORS to "transfer/v2/debtors",
    TransfersUrls.CREDITORS to "transfer/v2/creditors",
    TransfersUrls.ELIGIBILITY to "transfer/v2/eligibilities",
    TransfersUrls.FULL_ELIGIBILITY to "transfer/v2/fullEligibilities",
    TransfersUrls.DEBTOR_SETTINGS to "transfer/v2/debtorSettings",
    TransfersUrls.PTOP_SUBSCRIPTION to "transfer/v2/p2pSubscriptions",
    TransfersUrls.PTOP_SUBSCRIPTION_CHECK to "transfer/v2/p2pSubscriptions/check",
    TransfersUrls.PTOP_ACCOUNT_ELIGIBLE to "transfer/v2/p2pEligibleAccounts"
)

/**
 * The "transfer" module of [this] configuration; a configuration without one gets the module's
 * urls with no feature on.
 */
fun PulsarConfiguration.transferConfiguration(): ModuleConfiguration =
    modules.firstOrNull { it.name == TRANSFER_MODULE } ?: ModuleConfiguration(TRANSFER_MODULE, urls = mapOf(*transferUrls()))

fun PulsarConfiguration.transferModuleConfiguration(): ModuleConfiguration = transferConfiguration()
