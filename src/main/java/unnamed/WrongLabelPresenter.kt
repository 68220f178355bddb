package unnamed

import fr.lantabex.pulsar.accounts.ui.transaction.wronglabel.WrongLabelContract
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

/**
 * The wrong-label screen's presenter under the name [WrongLabelView] gives it: it runs the accounts
 * module's [WrongLabelContract.Presenter] and hands what that one shows on to the screen.
 */
class WrongLabelPresenter(private val presenter: WrongLabelContract.Presenter) : BasePresenter<WrongLabelView> {

    private var view: WrongLabelView? = null

    private val contractView = object : WrongLabelContract.View {
        override fun showTransactionDetails(transactionDetail: String, bankName: StringFactory) {
            view?.showLabelSent(transactionDetail, AccountType(bankName))
        }

        override fun showMerchantLabel(merchantLabel: String) { view?.showOriginalLabel(merchantLabel) }

        override fun showNoMerchantLabel() { view?.hideOriginalLabel() }

        override fun showCustomLabel(customLabel: String) { view?.showLabel(customLabel) }

        override fun showNoCustomLabel() { view?.hideSimpleLabel() }

        override fun showError() { view?.showError(IllegalStateException("Transaction not loaded")) }
    }

    override fun attachView(view: WrongLabelView) {
        this.view = view
        presenter.attachView(contractView)
    }

    override fun detachView() {
        presenter.detachView()
        view = null
    }

    override fun stop() = presenter.stop()

    /** Shows the labels of the transaction [transactionId]. */
    fun loadTransaction(transactionId: Int) = presenter.getLabels(transactionId)

    /** Reports the label of the transaction [transactionId] as wrong. */
    fun reportWrongLabel(transactionId: Int) = presenter.getDataForTag(transactionId)
}
