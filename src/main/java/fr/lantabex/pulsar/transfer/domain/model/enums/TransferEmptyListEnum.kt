/*
 * Maps each kind of empty transfer list to the title and explanation strings and the image shown
 * when that list has no rows.
 */
package fr.lantabex.pulsar.transfer.domain.model.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import fr.lantabex.pulsar.transfer.R

/**
 * No entry passes an image, so every empty state shows this default drawable.
 */
enum class TransferEmptyListEnum(
    @param:StringRes val title: Int,
    @param:StringRes val information: Int,
    @param:DrawableRes val image: Int = R.drawable.x,
) {
    /**
     * Uses the same two strings as ACCOUNT_CREDITOR_LIST.
     */
    PAYEE_LIST(title = R.string.H1, information = R.string.G1),
    ACCOUNT_CREDITOR_LIST(title = R.string.H1, information = R.string.G1),
    ACCOUNT_DEBTOR_LIST(title = R.string.s0, information = R.string.t0),
    PTOP_CONTACT_LIST(title = R.string.Z2, information = R.string.a3),
    EPI_CONTACT_LIST(title = R.string.F0, information = R.string.a3),
    HISTORY_LIST(title = R.string.N0, information = R.string.O0),
    HISTORY_STANDING_LIST(title = R.string.N0, information = R.string.Q0),
    TRANSFER_DEBTOR_SETTINGS_LIST(title = R.string.X, information = R.string.Y),
    TRANSFER_WISE_CURRENCY_LIST(title = R.string.M4, information = R.string.N4)
}
