package fr.lantabex.pulsar.transfer.ui.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.activity.result.ActivityResultLauncher
import fr.lantabex.pulsar.sdk.ui.AbstractActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.ui.history.TransferHistoryActivity
import fr.lantabex.pulsar.transfer.ui.main.TransferMainActivity
import fr.lantabex.pulsar.transfer.ui.summary.TransferSummaryActivity

/**
 * The ways into the transfer module from outside it: the paths of the push pages that lead to a
 * transfer (a push page's uri contains one of them).
 */
object NavigationHelper {

    fun getTransferPath(context: Context): String = context.getString(R.string.push_inapp_path_transfer)

    fun getTransferAlternatePath(context: Context): String = context.getString(R.string.push_inapp_path_transfer_alternate)

    /** Opens the transfer module's entry. */
    fun openTransfer(activity: Activity) = activity.startActivity(Intent(activity, TransferMainActivity::class.java))

    /** Opens the transfer form, with [extras] (the account chosen, the home button) when given. */
    fun openTransferForm(activity: Activity, extras: Bundle?) = activity.startActivity(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity").putExtras(extras ?: Bundle())
    )

    /** Opens the instant payment settings of the accounts. */
    fun openInstantPaymentSettings(activity: Activity) = activity.startActivity(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.instantpaymentconfiguration.InstantPaymentConfigurationActivity")
    )

    /** Opens the Paylib (person-to-person) account settings. */
    fun openPaylibSettings(activity: Activity) = activity.startActivity(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity")
            .putExtra(TransferIntentHelper.IS_FROM_SETTINGS, true)
    )

    /** Opens the Paylib subscription (the account settings screen in enrolment mode); its end comes back to [launcher]. */
    fun startEnrollment(activity: Activity, launcher: ActivityResultLauncher<Intent>, fromSettings: Boolean) = launcher.launch(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.ptopaccountsettings.TransferPtoPAccountSettingsActivity")
            .putExtra(TransferIntentHelper.IS_ENROLLMENT, true).putExtra(TransferIntentHelper.IS_FROM_SETTINGS, fromSettings)
    )

    /** Opens the edition of the transfer shown (a standing order), for a result. */
    fun launchTransfer(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.historyedition.TransferHistoryEditionActivity"))
    }

    /** Opens the summary of the transfer entered, where it is validated. */
    fun navigateToConfirmation(activity: Activity, contractUid: String?) = activity.startActivity(
        Intent(activity, TransferSummaryActivity::class.java).putExtra(TransferIntentHelper.CONTRACT_UID, contractUid)
    )

    /** Opens the list of the accounts that can be debited; the one chosen comes back to [launcher]. */
    fun navigateToDebitAccounts(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.accountdebitlist.TransferAccountDebitListActivity"))

    /** Opens the lists of own accounts and beneficiaries to credit; the one chosen comes back to [launcher]. */
    fun navigateToCreditAccounts(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.accountcreditlist.TransferAccountCreditListActivity"))

    /** Opens the dates and periodicity of the transfer entered. */
    fun navigateToPeriodicity(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity"))

    /** Opens the dates of the transfer entered. */
    fun navigateToStartDate(activity: Activity, contractUid: String?) = activity.startActivity(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.creationdetail.TransferCreationDetailActivity")
            .putExtra(TransferIntentHelper.CONTRACT_UID, contractUid)
    )

    /** Opens the transfer form for a result: the history reloads when a transfer was made. */
    fun openTransferForm(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.creation.TransferCreationActivity"))

    /** Opens the detail of the transfer [transferId] of the history; its changes come back to [launcher]. */
    fun openHistoryDetail(activity: Activity, transferId: String, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(
            Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.historydetail.TransferHistoryDetailActivity")
                .putExtra("TRANSFER_ID_INTENT", transferId)
        )

    /** Opens the beneficiary [reference] to change it. */
    fun navigateToPayeeUpdate(activity: Activity, reference: String) = activity.startActivity(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.payeeupdate.PayeeUpdateActivity").putExtra("PAYEE_REFERENCE", reference)
    )

    /** Opens the summary of the transfer entered; it answers [launcher] once the transfer is made. */
    fun startTransferSummary(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(activity, TransferSummaryActivity::class.java).putExtra(TransferIntentHelper.CONTRACT_UID, TransferIntentHelper.getContractUid(activity.intent)))

    /** Opens the list of the accounts that can be debited; the one chosen comes back to [launcher]. */
    fun startDebitAccountList(activity: Activity, launcher: ActivityResultLauncher<Intent>) = navigateToDebitAccounts(activity, launcher)

    fun startDebitAccountSelection(activity: Activity, launcher: ActivityResultLauncher<Intent>) = navigateToDebitAccounts(activity, launcher)

    /** Opens the phone's contacts, where the Paylib beneficiary is picked. */
    fun startCreditAccountSelection(activity: Activity, launcher: ActivityResultLauncher<Intent>) = launcher.launch(
        Intent().setClassName(activity, "fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.TransferPtoPPayeeContactListActivity")
    )

    /** Opens the transfers made and planned. */
    fun startTransferHistory(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(activity, TransferHistoryActivity::class.java))

    /** A beneficiary who is not in the contacts yet: the phone's screen that adds a contact. */
    fun startPtoPNewPayee(activity: Activity, launcher: ActivityResultLauncher<Intent>) =
        launcher.launch(Intent(Intent.ACTION_INSERT).setType(ContactsContract.Contacts.CONTENT_TYPE))

    /** Opens the help: the bank's contact screen. */
    fun openHelp(activity: AbstractActivity) = activity.navigationRouter.navigate(activity, NavigationKey.CONTACT_MAIN)

    /** Back to the app's home screen, the screens of the module closed. */
    fun openHome(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
            activity.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        }
        activity.finish()
    }

    fun navigateToHome(activity: Activity) = openHome(activity)
}

/** Loads the history of [activity] again (a transfer of it changed). */
fun reloadHistory(activity: TransferHistoryActivity) = activity.presenter.loadHistory()
