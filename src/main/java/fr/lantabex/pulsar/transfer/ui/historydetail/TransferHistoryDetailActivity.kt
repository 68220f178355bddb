/*
 * Shows the detail of one transfer on a passive MVP screen. initView reads the id extra and asks
 * the presenter to load it. The presenter pushes data back through the View methods: showLoading
 * hides the content, and showTransfer reveals it once the loader is gone. Edit, delete and print
 * clicks go to the presenter, whose answers decide which buttons appear. The result defaults to
 * cancelled and becomes OK with a reload action when a history refresh is needed, including after
 * a launched transfer flow returns that action.
 */
package fr.lantabex.pulsar.transfer.ui.historydetail

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes

import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.date.toDisplayDate
import fr.lantabex.pulsar.sdk.utils.date.toDisplayString
import fr.lantabex.pulsar.sdk.utils.extension.android.shareText
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferHistoryDetailBinding
import fr.lantabex.pulsar.transfer.domain.model.Transfer
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import fr.lantabex.pulsar.transfer.ui.utils.formatter.TextFormatterFactory
import fr.lantabex.pulsar.transfer.ui.history.TransferListUIModel
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.bindElevationToScroll
import fr.lantabex.pulsar.ui.utils.simpleModalDialog

import org.koin.android.ext.android.inject

import java.time.LocalDateTime

internal class TransferHistoryDetailActivity : MvpActivity<TransferHistoryDetailContract.View, TransferHistoryDetailContract.Presenter>(), TransferHistoryDetailContract.View {

    /**
     * Inflated on first access. LazyThreadSafetyMode.NONE skips locking, so every access must come
     * from one thread; setContentView in initView is the first use shown.
     */
    private val binding: TransferHistoryDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        TransferHistoryDetailBinding.inflate(layoutInflater)
    }

    /**
     * Resolved through Koin on first access; the presenter property below only exposes it to the
     * MvpActivity base.
     */
    private val presenterDelegate: TransferHistoryDetailContract.Presenter by inject()

    override val presenter: TransferHistoryDetailContract.Presenter
        get() = presenterDelegate

    /**
     * Registered as a field so it exists before the activity starts, as the Activity Result API
     * requires. Only an OK result whose TRANSFER_ACTION is TRANSFER_RELOAD_HISTORY closes this
     * screen with a reload. Any other code, missing data or other action leaves it open.
     */
    private val transferLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                when (result.data?.getStringExtra("TRANSFER_ACTION")) {
                    "TRANSFER_RELOAD_HISTORY" -> reloadHistoryAndFinish()
                }
            }
        }

    private fun finishScreen() {
        finish()
    }

    /**
     * Reuses the launching intent as result data, so the caller gets its own extras back plus the
     * action. This replaces the cancelled result set in initView.
     */
    private fun reloadHistoryAndFinish() {
        intent.putExtra("TRANSFER_ACTION", "TRANSFER_RELOAD_HISTORY")
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun accountDescription(account: TransferAccount): String {
        val infoAccount = TransferAccount.describe(
            account.label,
            account.type,
            account.userName,
        )

        // Turned into a string with this activity as context, for use as the layout's content
        // description.
        return infoAccount.resolve(this)
    }

    private fun bindAccount(account: TransferAccount, accountLayout: TransferAccountLayout) {
        accountLayout.setAccount(
            account.type,
            account.title,
            account.directionLabel
        )
        accountLayout.setUserName(account.userName)
        accountLayout.contentDescription = accountDescription(account)
    }

    private fun bindTransfer(transfer: Transfer) {
        // Listeners are set again on every bind; each click only notifies the presenter, which
        // decides what follows.
        binding.buttonDeleteTransfer.setOnClickListener { presenter.onDeleteClick() }
        binding.buttonEditTransfer.setOnClickListener { presenter.onEditClick() }
        binding.buttonPrintTransfer.setOnClickListener { presenter.onPrintClick() }

        binding.transferReference.text = getString(R.string.T0, transfer.transferId.id)

        val userDebiter = transfer.debtor
        // The debtor id is the formatted account number alone when the label is empty, otherwise
        // label and number combined through R.string.e0. The creditor's id is set separately by
        // showCreditAccount.
        val debiterId = TextFormatterFactory.accountNumberFormatter.format(userDebiter.identifier)
        with(binding.transferSummaryDebtor) {
            bindAccount(account = transfer.debtor, accountLayout = this)
            setId(
                if (userDebiter.label.isEmpty())
                    debiterId else getString(R.string.e0, userDebiter.label, debiterId)
            )
        }

        bindAccount(account = transfer.creditor, accountLayout = binding.transferSummaryCreditor)

        binding.transferAmount.setValue(transfer.amount.formatted())

        // A null transfer type leaves the category empty.
        binding.transferCategory.setValue(transfer.type?.let { getString(it.label) }.orEmpty())

        // When edition is unavailable nothing here changes, so the container stays GONE as
        // showLoading left it. Edit and delete always share visibility, while print depends on
        // canPrint alone.
        if (presenter.isEditionAvailable()) {
            if (presenter.canModify()) {
                binding.buttonEditTransfer.visibility = View.VISIBLE
                binding.buttonDeleteTransfer.visibility = View.VISIBLE
            } else {
                binding.buttonEditTransfer.visibility = View.GONE
                binding.buttonDeleteTransfer.visibility = View.GONE
            }
            binding.buttonEditionTransferContainer.visibility = View.VISIBLE
            binding.buttonPrintTransfer.visibility = if (presenter.canPrint()) View.VISIBLE else View.GONE
        }
    }

    override fun showDeleteDialog() {
        simpleModalDialog(
            this,
            R.string.F0,
            buttons = DialogButtons.MajorMinor(
                getString(R.string.h),
                { presenter.confirmDeletion() },
                getString(R.string.u)
            )
        ).show()
    }

    override fun showTransferReference(transferId: String) {
        binding.toasterHistoryDetail.showLoading(getString(R.string.G0, transferId))
    }

    override fun showTransfer(transfer: Transfer) {
        // Content is displayed once the loader is hidden
        binding.historyDetailLoader.hide {
            // Binding runs inside the callback, so listeners and button visibilities are applied
            // only after the loader finishes hiding.
            binding.historyDetailScrollContent.visibility = View.VISIBLE
            bindTransfer(transfer)
        }
    }

    override fun shareTransfer(transfer: Transfer, template: String?) {
        // Nothing is shared when the template is null or the activity is finishing. The subject
        // combines the transfer id with the execution date, which may be null; the body is built
        // from the transfer and the template.
        template?.let {
            if (!isFinishing) {
                shareText(
                    stringFactoryOf(
                        R.string.D2,
                        transfer.transferId.id,
                        transfer.executionDate?.toDisplayString()
                    ),
                    transfer.buildShareText(it)
                )
            }
        }
    }

    override fun showDeletionSuccess(buttonAction: () -> Unit) {
        // The success toaster's action runs the caller's callback, so the presenter decides what
        // happens after deletion.
        binding.toasterHistoryDetail.showSuccess { buttonAction() }
    }

    override fun showCreditLabel(label: String?) {
        binding.transferCreditLabel.setValue(TransferListUIModel.formatLabel(label, this))
        // Visibility follows the raw label, so a null or empty label hides the row whatever
        // formatLabel returns.
        binding.transferCreditLabel.visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showImmediateOrDeferred(@StringRes titleId: Int, time: LocalDateTime?) {
        binding.transferDetailLayoutImmediateAndDiffered.visibility = View.VISIBLE
        with(binding.transferExecutionDate) {
            setTitle(getString(titleId))
            // A missing time shows an empty value rather than hiding the row.
            setValue(time?.toDisplayDate() ?: "")
        }
    }

    override fun hideCreditLabel() {
        binding.transferCreditLabel.visibility = View.GONE
    }

    override fun navigateForResult() {
        // Goes through transferLauncher so the transfer flow's result comes back to its callback
        // above.
        NavigationHelper.launchTransfer(this, transferLauncher)
    }

    override fun showFrequency(@StringRes frequency: Int) {
        binding.transferFrequency.setValue(getString(frequency))
    }

    override fun showAccountLabel(@StringRes titleId: Int, accountLabel: String?) {
        binding.transferAccountLabel.setTitle(getString(titleId))
        binding.transferAccountLabel.setValue(TransferListUIModel.formatLabel(accountLabel, this))
    }

    override fun showLoading() {
        // Hides the content and the edit container together; bindTransfer shows the container
        // again only when edition is available.
        binding.historyDetailScrollContent.visibility = View.GONE
        binding.buttonEditionTransferContainer.visibility = View.GONE
        binding.historyDetailLoader.show(R.string.D)
    }

    override fun hideToaster() {
        binding.toasterHistoryDetail.hide()
    }

    /**
     * Public and not part of the View contract; it only finishes, leaving whatever result is
     * currently set.
     */
    fun closeScreen() {
        finishScreen()
    }

    override fun reloadHistory() {
        reloadHistoryAndFinish()
    }

    override fun showStandingDates(startTime: LocalDateTime?, endTime: LocalDateTime?) {
        binding.transferDetailLayoutStanding.visibility = View.VISIBLE
        binding.transferStartDate.setValue(startTime?.toDisplayDate() ?: "")
        binding.transferEndDate.setValue(endTime?.toDisplayDate() ?: "")
    }

    override fun showErrorToast(@StringRes message: Int, additionalMessage: String) {
        // Puts the resolved message on the first line and additionalMessage on the next; an empty
        // additionalMessage leaves a trailing newline.
        binding.toasterHistoryDetail.showError("${getString(message)}\n$additionalMessage")
    }

    override fun showCreditAccount(label: String?, id: String, isInternal: Boolean, isPaylib: Boolean) {
        // isInternal is checked first, so it wins when both flags are true. Otherwise the second
        // flag selects national phone formatting, and all other ids get IBAN masking. A non-empty
        // label is then combined with the masked id through R.string.e0, as for the debtor.
        val maskedId = if (isInternal) {
            TextFormatterFactory.accountNumberFormatter.format(id)
        } else if (isPaylib) {
            PhoneNumberFormatter.formatNational(id)
        } else {
            TextFormatterFactory.ibanFormatter.mask(id)
        }

        with(binding.transferSummaryCreditor) {
            if (label.isNullOrEmpty()) {
                setId(maskedId)
            } else {
                setId(getString(R.string.e0, label, maskedId))
            }
        }
    }

    override fun showStatus(status: String) {
        binding.transferStatus.setValue(status)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)

        tagManager.trackEvent("virements_application_Pageload_detailvirement")
        // Cancelled unless a history reload is requested later
        setResult(Activity.RESULT_CANCELED, intent)

        setupToolbar(true)
        // A missing extra passes null, leaving the presenter to handle an absent id.
        val id = intent.extras?.getString("TRANSFER_ID_INTENT")
        presenter.loadTransfer(id)
        // Ties the button container's elevation to the scroll position of the content.
        binding.buttonEditionTransferContainer.bindElevationToScroll(binding.historyDetailScrollContent)
    }

}
