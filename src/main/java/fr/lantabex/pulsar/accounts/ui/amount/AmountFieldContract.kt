/*
 * Declares the setters AmountField offers its presenter, one per display format; setAmount colors
 * the text by default. Presenter is a marker with no members.
 */
package fr.lantabex.pulsar.accounts.ui.amount

import fr.lantabex.pulsar.accounts.ui.common.model.AmountUIModel
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface AmountFieldContract {

    interface View {
        fun setAmount(amount: AmountUIModel, withColor: kotlin.Boolean = true)
        fun setSmallText(message: StringFactory)
        fun setTextWithSmallDecimals(message: StringFactory)
        fun setPlainText(message: StringFactory)
    }

    interface Presenter
}
