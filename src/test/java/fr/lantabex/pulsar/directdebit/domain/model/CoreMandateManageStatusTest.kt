/*
 * Checks CoreMandateManageStatus.fromIndicators on six combinations of status type and list and
 * limit flags. The two trailing arguments are fixed at false and MandateOppositionType.ALL.
 */
package fr.lantabex.pulsar.directdebit.domain.model

import org.junit.Assert.assertEquals
import org.junit.Test

/** Which box a creditor's mandate shows, from the account's mandate indicators. */
class CoreMandateManageStatusTest {

    /**
     * By default the mandate is present and on a white list, with no limit; each case overrides
     * only the flags it needs.
     */
    private fun status(
        type: CoreMandateStatusType, presence: Boolean = true, list: Boolean = true,
        listType: CoreMandateIndicatorListType = CoreMandateIndicatorListType.WHITE, limit: Boolean = false
    ) = CoreMandateManageStatus.fromIndicators(type, presence, list, listType, limit, false, MandateOppositionType.ALL)

    @Test
    fun listsLimitsAndBlockingGiveTheirBoxes() {
        assertEquals(CoreMandateManageStatus.WHITE_LIST, status(CoreMandateStatusType.AUTHORIZED))
        // AUTHORIZED, not present, on a black list gives BLACK_LIST.
        assertEquals(CoreMandateManageStatus.BLACK_LIST, status(CoreMandateStatusType.AUTHORIZED, presence = false, listType = CoreMandateIndicatorListType.BLACK))
        assertEquals(CoreMandateManageStatus.BLOCKED_CONTACT, status(CoreMandateStatusType.LIMITED, list = false, limit = true))
        // The same inputs as the white-list case except list = false, which turns WHITE_LIST into
        // BLOCKED.
        assertEquals(CoreMandateManageStatus.BLOCKED, status(CoreMandateStatusType.AUTHORIZED, list = false))
        assertEquals(CoreMandateManageStatus.REACTIVATED_DISABLED, status(CoreMandateStatusType.BLOCKED))
        // NOT_AUTHORIZED with no list matches no box and falls to UNKNOW.
        assertEquals(CoreMandateManageStatus.UNKNOW, status(CoreMandateStatusType.NOT_AUTHORIZED, list = false))
    }
}
