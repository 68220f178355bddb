package fr.lantabex.pulsar.securpass.data.sdk

import morpho.ccmid.android.sdk.util.AcodeUtil

/**
 * Builds the SDK's activation data from the code and the link that the enrolment request returns
 * (a code holding '|' is a two-part code).
 */
class SecurPassActivationCodeGenerator {
    fun generate(activationCode: String, activationLink: String): AcodeUtil.QrCodeData? {
        val prefix = if (activationCode.contains("|")) "ACODE2|" else "ACODE|"
        return AcodeUtil.decodeQrCodeData("$prefix$activationCode|$activationLink")
    }
}
