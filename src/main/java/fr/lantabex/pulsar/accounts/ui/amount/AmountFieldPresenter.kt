/*
 * Chooses how an amount is shown. A displayable amount gets small decimals on multi-size fields
 * and plain text otherwise. An unavailable amount is shown entirely in the small size. Any other
 * AmountUIModel type leaves the view unchanged.
 */
package fr.lantabex.pulsar.accounts.ui.amount

import fr.lantabex.pulsar.accounts.ui.common.model.AmountToDisplay
import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.accounts.ui.common.model.UnavailableAmount

class AmountFieldPresenter(
    private val view: AmountFieldContract.View,
    private val isMultiSizeItem: Boolean
) : AmountFieldContract.Presenter {

    fun dispatchAmount(amount: AmountUIModel) {
        when {
            amount is AmountToDisplay && isMultiSizeItem -> view.setTextWithSmallDecimals(amount.message)
            amount is AmountToDisplay && !isMultiSizeItem -> view.setPlainText(amount.message)
            amount is UnavailableAmount -> view.setSmallText(amount.message)
        }
    }

}
