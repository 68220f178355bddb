package fr.lantabex.pulsar.securpass.configuration

import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled

/** The name the host gives the Securpass module (PulsarSDKConfig). */
const val SECURPASS_MODULE_NAME = "securpass"

/** The REST paths of the Securpass enrolment, under the context root. */
fun securPassUrls(): Array<Pair<Enum<*>, String>> = arrayOf(
    SecurPassUrls.CHECK_STATUS to "securpass/v1/status",
    SecurPassUrls.START_ENROLMENT to "securpass/v1/enrolment/start",
    SecurPassUrls.ENROLMENT_REQUEST to "securpass/v1/enrolment/request",
    SecurPassUrls.FINALIZE_ENROLMENT to "securpass/v1/enrolment/finalize"
)

/** The Securpass module of the configuration; throws NoSuchElementException when the host did not configure it. */
fun PulsarConfiguration.toModuleConfiguration(): ModuleConfiguration = modules.first { it.name == SECURPASS_MODULE_NAME }

/** Whether an invitation from the agency lets a user enrol who is not eligible otherwise. */
fun isAgencyInvitationEnabled(configuration: PulsarConfiguration): Boolean =
    configuration.isFeatureEnabled(SecurPassFeatures.SECURPASS_AGENCY_INVITATION)
