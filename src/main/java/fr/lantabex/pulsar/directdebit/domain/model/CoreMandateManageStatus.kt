/*
 * Turns a mandate's status type and its list, limit and opposition flags into one display status.
 * Each constant can carry up to five Int values for a title, a description and a box with its
 * title, description and button. fromIndicators checks a fixed series of conditions and returns
 * the first one that matches, or UNKNOW when none does.
 */
package fr.lantabex.pulsar.directdebit.domain.model

import fr.lantabex.pulsar.directdebit.R

/**
 * Every value defaults to null, so each constant sets only the fields it names. Callers must
 * handle null for the rest; UNKNOW sets none.
 */
enum class CoreMandateManageStatus(val title: Int? = null, val description: Int? = null, val boxTitle: Int? = null, val boxDescription: Int? = null, val boxButton: Int? = null) {
    WHITE_LIST(boxTitle = R.string.w, boxDescription = R.string.v),
    BLACK_LIST(
        boxTitle = R.string.l,
        boxDescription = R.string.k,
        boxButton = R.string.q
    ),
    BLOCKED(title = R.string.p, description = R.string.o),
    BLOCKED_CONTACT(
        title = R.string.p,
        description = R.string.o,
        boxTitle = R.string.n,
        boxDescription = R.string.m,
        boxButton = R.string.q
    ),
    REACTIVATED(title = R.string.t, description = R.string.s),
    REACTIVATED_DISABLED(
        title = R.string.t,
        description = R.string.s,
        boxDescription = R.string.r,
        boxButton = R.string.q
    ),
    UNKNOW;

    companion object {
        @Suppress("CyclomaticComplexMethod")
        fun fromIndicators(statusType: CoreMandateStatusType,
                           presenceListIndicator: Boolean,
                           mandateListIndicator: Boolean,
                           listType: CoreMandateIndicatorListType,
                           mandateLimitIndicator: Boolean,
                           mandateOppositionIndicator: Boolean,
                           mandateOppositionType: MandateOppositionType): CoreMandateManageStatus {
            // Branches are tested top to bottom and the first true one wins. Example: LIMITED with
            // mandateListIndicator false and mandateLimitIndicator true fails every list branch,
            // since those all need mandateListIndicator true, and so gives BLOCKED_CONTACT.
            return when {
                statusType == CoreMandateStatusType.AUTHORIZED && presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.WHITE) -> WHITE_LIST
                // For WHITE, presenceListIndicator must be true with AUTHORIZED or LIMITED, but
                // false with NOT_AUTHORIZED.
                statusType == CoreMandateStatusType.NOT_AUTHORIZED && !presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.WHITE) -> WHITE_LIST
                statusType == CoreMandateStatusType.LIMITED && presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.WHITE) -> WHITE_LIST
                // For BLACK, presenceListIndicator must be false with AUTHORIZED, but true with
                // NOT_AUTHORIZED or LIMITED.
                statusType == CoreMandateStatusType.AUTHORIZED && !presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.BLACK) -> BLACK_LIST
                statusType == CoreMandateStatusType.NOT_AUTHORIZED && presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.BLACK) -> BLACK_LIST
                statusType == CoreMandateStatusType.LIMITED && presenceListIndicator && mandateListIndicator
                        && (listType == CoreMandateIndicatorListType.BLACK) -> BLACK_LIST
                statusType == CoreMandateStatusType.LIMITED && !mandateListIndicator && mandateLimitIndicator -> BLOCKED_CONTACT
                // mandateOppositionIndicator is read only in this branch.
                statusType == CoreMandateStatusType.AUTHORIZED && !mandateOppositionIndicator && !mandateListIndicator
                        && !mandateLimitIndicator -> BLOCKED
                // For BLOCKED, the list and limit flags are ignored, and only whether
                // mandateOppositionType is ALL decides the result.
                statusType == CoreMandateStatusType.BLOCKED && (mandateOppositionType != MandateOppositionType.ALL) -> REACTIVATED
                statusType == CoreMandateStatusType.BLOCKED && (mandateOppositionType == MandateOppositionType.ALL) -> REACTIVATED_DISABLED
                else -> UNKNOW
            }
        }
    }
}
