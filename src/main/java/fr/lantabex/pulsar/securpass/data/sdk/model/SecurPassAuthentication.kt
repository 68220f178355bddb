package fr.lantabex.pulsar.securpass.data.sdk.model

import morpho.ccmid.android.sdk.service.ICcmidTerminalService
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor

/** How the user proves presence: the Securpass code, the fingerprint, or an SMS code. */
enum class SecurPassAuthenticationFactorType { PIN_SRP, FINGER_DEVICE, OTP }

/** NORMAL approves an operation; VALIDATE_OTP checks the SMS code of an enrolment. */
enum class SecurPassAuthenticationMode { NORMAL, VALIDATE_OTP }

fun SecurPassAuthenticationFactorType.toMorphoFactorType() = IAuthenticatorFactor.TYPE.valueOf(name)

fun SecurPassAuthenticationMode.toMorphoAuthenticationMode() = ICcmidTerminalService.AuthenticationMode.valueOf(name)
