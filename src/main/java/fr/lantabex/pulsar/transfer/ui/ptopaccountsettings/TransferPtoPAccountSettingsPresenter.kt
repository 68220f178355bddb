package fr.lantabex.pulsar.transfer.ui.ptopaccountsettings

import fr.lantabex.pulsar.sdk.datasource.bapi.error.BAPIException
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibCheckEnrollment
import fr.lantabex.pulsar.transfer.domain.model.paylib.PaylibEnrollment
import fr.lantabex.pulsar.transfer.domain.repository.TransferPtoPRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * The Paylib person-to-person settings, written from its contract and screen. Shown from the settings with a
 * subscription, it gives the phone number and the account credited; the account opens the subscription again
 * (enrolment mode) to credit another one, and the primary button ends the subscription once confirmed. In
 * enrolment mode, or without a subscription, the account button goes through the eligible accounts and the
 * agreement subscribes the account shown.
 */
class TransferPtoPAccountSettingsPresenter(
    scheduler: SchedulerProvider,
    private val repository: TransferPtoPRepository,
    private val genericError: String
) : AbstractPresenter<TransferPtoPAccountSettingsContract.View>(scheduler), TransferPtoPAccountSettingsContract.Presenter {

    private var isEnrollment = false
    private var isFromSettings = false
    private var isLoaded = false
    private var check = PaylibCheckEnrollment()
    private var accounts = emptyList<Account>()
    private var account: Account? = null

    /** Whether the screen subscribes (enrolment mode, or no subscription yet) rather than shows the subscription. */
    private val isSubscribing get() = isEnrollment || !check.isActive

    override fun setEnrollmentMode(isEnrollment: Boolean) {
        this.isEnrollment = isEnrollment
    }

    override fun setFromSettings(value: Boolean) {
        isFromSettings = value
    }

    override fun start() {
        if (!isLoaded) load()
    }

    private fun load(onLoaded: () -> Unit = {}) {
        view.showLoader()
        subscribe(
            Single.zip(repository.checkEnrollment(), repository.getTransferPtoPAccountEligibleList(),
                BiFunction { check: PaylibCheckEnrollment, accounts: List<Account>? -> check to accounts.orEmpty() }),
            { (check, accounts) ->
                isLoaded = true
                this.check = check
                this.accounts = accounts
                // The subscribed account is shown; to subscribe, another one than the one credited first.
                account = if (isSubscribing) accounts.firstOrNull { it.id != check.accountId } ?: accounts.firstOrNull()
                else accounts.firstOrNull { it.id == check.accountId }
                view.displayPhoneNumber(check.phoneNumber)
                account?.let { view.displayAccount(TransferAccount.fromAccount(it)) }
                if (!isSubscribing && !isFromSettings || isSubscribing && accounts.size < 2) view.clearAccountClickListener()
                view.setAgreementVisibility(isSubscribing)
                view.hideLoader()
                onLoaded()
            },
            {
                view.hideLoader()
                view.showErrorDialog(R.string.transfer_generic_error)
            }
        )
    }

    override fun onAgreementClick() {
        val chosen = account ?: return view.showErrorDialog(R.string.transfer_generic_error)
        view.hideLoadingAndShowContent()
        val enrollment = PaylibEnrollment(chosen.adhesionId, chosen.labelName, check.phoneNumber, chosen.rib, chosen.iban)
        subscribe(repository.makePaylibEnrollment(enrollment), {
            if (isEnrollment) view.finishWithResultOk()
            else load { view.showEditionSuccess(R.string.transfer_ptop_back) { view.closeScreen() } }
        }, { view.showActivationError(messageOf(it)) })
    }

    override fun onPrimaryButtonClick() {
        if (!isSubscribing) view.showEndEnrollmentDialog()
    }

    override fun onSecondaryButtonClick() {
        if (!isSubscribing) {
            view.launchEnrollmentForResult()
            return
        }
        // Subscribing: the next eligible account.
        if (accounts.size < 2) return
        account = accounts[(accounts.indexOf(account) + 1) % accounts.size].also { view.displayAccount(TransferAccount.fromAccount(it)) }
    }

    override fun shouldShowMenuItem(): Boolean = isFromSettings && isLoaded && !isSubscribing

    override fun onEnrollmentSucceeded() {
        load { view.showEditionSuccess(R.string.transfer_ptop_back) { view.closeScreen() } }
    }

    override fun confirmEndEnrollment() {
        view.hideLoadingAndShowContent()
        subscribe(repository.deletePaylibEnrollment(check.adhesionId), {
            check = check.copy(isActive = false)
            view.showEditionSuccess(R.string.transfer_ptop_back_home) { view.navigateToHome() }
        }, { view.showActivationError(messageOf(it)) })
    }

    override fun onBackPressed() {
        view.closeScreen()
    }

    private fun messageOf(error: Throwable) = BAPIException.getMessageToDisplay(error) ?: genericError
}
