package fr.lantabex.pulsar.login.ui.pisp.nativepisp

import fr.lantabex.pulsar.sdk.authentication.pisp.IdentificationPispResponse
import fr.lantabex.pulsar.sdk.authentication.securpass.SecurPassInbandStatus
import fr.lantabex.pulsar.sdk.ui.mvi.Effect

/**
 * Effect de type [Effect] levé dans le cas où l'on arrive dans l'écran de connexion
 */
data class GoToLogin(
    val response: IdentificationPispResponse,
    val securPassInbandStatus: SecurPassInbandStatus
) : Effect
