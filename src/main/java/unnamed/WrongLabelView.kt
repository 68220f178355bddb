package unnamed

import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * The wrong-label screen as [WrongLabelPresenter] drives it: the transaction's own label and the
 * bank's original one, each shown or hidden, then the confirmation that the report was sent.
 */
interface WrongLabelView : BaseView<WrongLabelPresenter>, BaseError {
    fun hideSimpleLabel()
    fun showLabel(value: String)
    fun hideOriginalLabel()
    fun showOriginalLabel(value: String)
    fun showInfoDialog()
    fun showLabelSent(tagString: String, accountType: AccountType)
}
