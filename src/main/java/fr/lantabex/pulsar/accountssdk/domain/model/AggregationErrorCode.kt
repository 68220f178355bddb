/*
 * Maps the code strings of aggregation errors to texts for display. Each constant pairs a code
 * with a short and a long text held as StringFactory values, so resolving the text is left to
 * whoever reads them. findByCode scans the constants in declaration order and returns the first
 * whose code matches, or null.
 */
package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.accountssdk.R
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.emptyString
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringResource

enum class AggregationErrorCode(
    val code: String,
    val error: StringFactory,
    val longError: StringFactory
) {
    /**
     * NONE has real code "None", so looking it up returns this constant with empty texts, whereas
     * an unmatched code returns null, not NONE.
     */
    NONE("None", emptyString(), emptyString()),
    AUTHENTICATION_FAILED(
        code = "AuthenticationFailed",
        error = stringResource(R.string.d),
        longError = stringResource(R.string.j)
    ),
    /**
     * This short text is shared with USER_INTERACTION_NEEDED, SCA_REQUIRED and DECOUPLED, and the
     * long text is empty here as for SCA_REQUIRED.
     */
    ADDITIONAL_INFORMATION_NEEDED(
        code = "AdditionalInformationNeeded",
        error = stringResource(R.string.c),
        longError = emptyString()
    ),
    TEMPORARILY_UNAVAILABLE(
        code = "TemporarilyUnavailable",
        error = stringResource(R.string.g),
        longError = stringResource(R.string.n)
    ),
    USER_INTERACTION_NEEDED(
        code = "UserInteractionNeeded",
        error = stringResource(R.string.c),
        longError = stringResource(R.string.i)
    ),
    PASSWORD_EXPIRED(
        code = "PasswordExpired",
        error = stringResource(R.string.e),
        longError = stringResource(R.string.l)
    ),
    /**
     * INACTIVE_CONNECTION and UNKNOWN_ERROR share the same long text and differ only in the short
     * one.
     */
    INACTIVE_CONNECTION(
        code = "InactiveConnection",
        error = stringResource(R.string.f),
        longError = stringResource(R.string.m)
    ),
    UNKNOWN_ERROR(
        code = "UnknownError",
        error = stringResource(R.string.h),
        longError = stringResource(R.string.m)
    ),
    SCA_REQUIRED("ScaRequired", stringResource(R.string.c), emptyString()),
    DECOUPLED("Decoupled", stringResource(R.string.c), stringResource(R.string.k)),
    WEB_AUTH_REQUIRED("WebAuthRequired", emptyString(), emptyString())
    ;

    companion object {

        /**
         * Matching is exact and case-sensitive, so "authenticationfailed" returns null, and a null
         * errorCode also returns null since no code is null.
         */
        infix fun findByCode(errorCode: String?): AggregationErrorCode? {
            return values().firstOrNull { it.code == errorCode }
        }
    }
}
