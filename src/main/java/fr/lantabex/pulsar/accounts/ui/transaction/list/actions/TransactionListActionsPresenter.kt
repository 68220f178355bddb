/*
 * Builds the action rows for a transactions source and sends them to the view. Account and savings
 * sources each get two rows, transfer-from (debtor) and transfer-to; any other source gets an
 * empty list. Each row's click lambda is chosen when the row is built: with the transfer hook
 * feature enabled it asks the view to open the transfer screen with the source's transfer id,
 * otherwise it shows the unavailable dialog.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list.actions

import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.accounts.configuration.AccountsFeatures
import fr.lantabex.pulsar.accounts.configuration.accountsConfiguration
import fr.lantabex.pulsar.accounts.domain.model.AccountSource
import fr.lantabex.pulsar.accounts.domain.model.SavingsSource
import fr.lantabex.pulsar.accounts.domain.model.TransactionsSource
import fr.lantabex.pulsar.accounts.domain.model.toStringFactory
import fr.lantabex.pulsar.accounts.ui.transaction.model.transaction.ActionRow
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.configuration.isFeatureEnabled
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asStringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class TransactionListActionsPresenter(
    scheduler: SchedulerProvider,
    private val pulsarConfiguration: PulsarConfiguration
) : AbstractPresenter<TransactionListActionsContract.View>(scheduler),
    TransactionListActionsContract.Presenter {

    /**
     * A getter, so each access reads the configuration current at that moment rather than a copy
     * captured at construction.
     */
    private val moduleConfiguration: ModuleConfiguration
        get() = pulsarConfiguration.accountsConfiguration()

    /**
     * Read in createTransferAction, once per row when actions load, not when a row is clicked; a
     * toggled feature only takes effect on the next loadActions.
     */
    private val isTransferHookEnabled: Boolean
        get() = moduleConfiguration.isFeatureEnabled(AccountsFeatures.ACCOUNT_FEATURE_TRANSFER_HOOK)

    override fun loadActions(transactionsSource: TransactionsSource) {

        // The empty list for other sources still reaches the view, so the adapter clears any rows
        // it showed before.
        val actions = when (transactionsSource) {
            is AccountSource -> accountActions(transactionsSource)
            is SavingsSource -> savingsActions(transactionsSource)
            else -> listOf()
        }
        view.displayActions(actions)
    }

    /**
     * The first row passes isDebtor true and the second false; each row's label resource serves
     * both as its displayed name and as the labelRes sent for analytics.
     */
    private fun accountActions(transactionsSource: AccountSource) =
        listOf(
            ActionRow.ActionUIModel(
                name = R.string.account_pulsar_transaction_list_actions_transfer_from.asStringFactory(),
                onClick = createTransferAction(
                    transactionsSource,
                    true,
                    R.string.account_pulsar_transaction_list_actions_transfer_from
                )
            ),
            ActionRow.ActionUIModel(
                name = R.string.account_pulsar_transaction_list_actions_transfer_to.asStringFactory(),
                onClick = createTransferAction(
                    transactionsSource,
                    false,
                    R.string.account_pulsar_transaction_list_actions_transfer_to
                )
            )
        )

    /**
     * Builds the same two rows as accountActions; only the source type differs, and it decides
     * which transfer id is sent on click.
     */
    private fun savingsActions(transactionsSource: SavingsSource) =
        listOf(
            ActionRow.ActionUIModel(
                name = R.string.account_pulsar_transaction_list_actions_transfer_from.asStringFactory(),
                onClick = createTransferAction(
                    transactionsSource,
                    true,
                    R.string.account_pulsar_transaction_list_actions_transfer_from
                )
            ),
            ActionRow.ActionUIModel(
                name = R.string.account_pulsar_transaction_list_actions_transfer_to.asStringFactory(),
                onClick = createTransferAction(
                    transactionsSource,
                    false,
                    R.string.account_pulsar_transaction_list_actions_transfer_to
                )
            )
        )

    /**
     * Returns one of two lambdas, picked by the feature flag at build time, so the flag is not
     * rechecked when the row is clicked.
     */
    private fun createTransferAction(
        transactionsSource: TransactionsSource,
        isDebtor: Boolean,
        labelRes: Int
    ): () -> Unit = if (isTransferHookEnabled) {
        {
            // The source is matched again inside the lambda to reach the subtype's id field;
            // accountActions and savingsActions pass only AccountSource or SavingsSource, so the
            // else branch does nothing for them.
            when (transactionsSource) {
                is AccountSource -> showTransfer(
                    transactionsSource.transferAccountId,
                    isDebtor,
                    transactionsSource.toStringFactory(),
                    labelRes
                )
                is SavingsSource -> showTransfer(
                    transactionsSource.transferSavingsId,
                    isDebtor,
                    transactionsSource.toStringFactory(),
                    labelRes
                )
                else -> Unit
            }
        }
    } else {
        { view.showUnavailableDialog() }
    }

    private fun showTransfer(
        transferAccountId: String,
        isDebtor: Boolean,
        accountType: StringFactory,
        labelRes: Int
    ) {
        // Forwards the resolved id, direction, account type and label resource unchanged to the
        // view.
        view.showTransferScreen(transferAccountId, isDebtor, accountType, labelRes)
    }
}
