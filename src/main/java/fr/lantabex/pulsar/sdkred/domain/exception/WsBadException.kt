/*
 * Models wsbad failures as a sealed hierarchy, so a when over it can be exhaustive. Every case
 * carries a responseCode from WsBadResponseCode, except the unrecoverable case, which can carry
 * any code it is given.
 */
package fr.lantabex.pulsar.sdkred.domain.exception

sealed class WsBadException(val responseCode: String) : Exception() {
    data class WsBadTechnicalErrorException(
        val error: String?
    ) : WsBadException(WsBadResponseCode.TECHNICAL_ERROR.code)

    data object WsBadSessionExpiredException :
        WsBadException(WsBadResponseCode.SESSION_EXPIRED.code)

    data object WsBadServerErrorException :
        WsBadException(WsBadResponseCode.SERVER_ERROR.code)

    /**
     * The responseCode is unrecoverableCode when it is present, and "-1" (UNKNOWN) when it is
     * null.
     */
    data class WsBadUnrecoverableException(
        private val unrecoverableCode: String?,
        val error: String?
    ) : WsBadException(unrecoverableCode ?: WsBadResponseCode.UNKNOWN.code)
}
