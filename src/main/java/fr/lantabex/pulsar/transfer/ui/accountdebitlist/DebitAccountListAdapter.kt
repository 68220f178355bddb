/*
 * Binds a list of debit account models into RecyclerView rows, each showing the bank, owner, label
 * and number, and a signed amount colored by its sign. The account whose id equals
 * accountCreditorId is handled apart from the others: its status label is shown, it gets the
 * highlight style instead of bank colors, and clicking it does nothing. Every other row forwards
 * its account id to onClickAction when clicked. Each row's view stores its model as a tag, so the
 * click handler can recover the account from the view alone.
 */
package fr.lantabex.pulsar.transfer.ui.accountdebitlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.Account
import fr.lantabex.pulsar.transfer.domain.model.uicommon.AccountDebtorListUIModel
import fr.lantabex.pulsar.transfer.ui.common.AccountViewHolder
import fr.lantabex.pulsar.transfer.ui.common.AmountUIModel
import fr.lantabex.pulsar.transfer.ui.common.TransferMessages
import fr.lantabex.pulsar.ui.utils.resolveColor

/**
 * Adapter in charge of bank account list for transfer
 */
class DebitAccountListAdapter constructor(
        private val context: Context,
        private val accountList: List<AccountDebtorListUIModel>,
        private val onClickAction: (String) -> Unit,
        private val accountCreditorId: String
) : RecyclerView.Adapter<AccountViewHolder>() {

    private val layoutId = R.layout.transfer_recyclerview_account_item

    override fun getItemCount() = accountList.size

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val model = accountList[position]

        with(holder.accountDetail) {
            setBankName(model.bankName)
            setUserName(model.ownerLabelName)
            // The user name view is hidden when the owner label is empty, so no blank line is left
            // in the row.
            userName.visibility = if (model.ownerLabelName.isNotEmpty()) View.VISIBLE else View.GONE
            // The formatted account number is then placed inside a second string together with the
            // label, and the result becomes the displayed id.
            val accountNumber = context.getString(R.string.transfer_account_number, model.reference)
            val labelAndNumber = context.getString(R.string.transfer_account_label_and_number, model.label, accountNumber)
            setId(labelAndNumber)
        }

        holder.accountValue.text = model.amount.value
        setAmountColor(model.amount, holder)

        // The status label is visible only on the row of the creditor account, while its text is
        // set on every row.
        holder.validityStatusLabel.visibility = if (isCreditorAccount(model.id)) View.VISIBLE else View.GONE
        holder.validityStatusLabel.text = context.getString(TransferMessages.TRANSFER_CREDITOR_EQUALS_DEBTOR.resId)

        // The creditor row takes the highlight colors. Other rows get bank colors and default user
        // name and account id colors, which clears those highlight colors when a holder is reused.
        if (isCreditorAccount(model.id)) {
            holder.applyHighlightStyle(context)
        } else {
            bindBankColors(holder, model.bankColor, model.bankName)
            holder.resetTextColors()
        }

        // The model is kept on the view so onClick can read the account without looking up the
        // adapter position.
        holder.container.tag = model
        holder.container.setOnClickListener { onClick(it) }

        holder.container.contentDescription = Account.accountDetailWithAmountDescription(model.label, model.bankName, model.ownerLabelName,
                model.amount.value).interpret(holder.container.context)
    }

    /**
     * Reads the model from the view's tag and ignores the creditor account, so the same account
     * can't be picked as both debtor and creditor.
     */
    fun onClick(v: View) {
        val accountModel = v.tag as AccountDebtorListUIModel
        if (!isCreditorAccount(accountModel.id)) {
            onClickAction(accountModel.id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val v = LayoutInflater.from(context).inflate(layoutId, parent, false)

        return AccountViewHolder(v)
    }

    private fun isCreditorAccount(accountIdArg: String): Boolean {
        return accountCreditorId == accountIdArg
    }

    /**
     * The amount's color is a color resource, resolved through the row's own context.
     */
    private fun setAmountColor(amount: AmountUIModel, holder: AccountViewHolder) {
        holder.accountValue.setTextColor(holder.container.context.resolveColor(amount.color))
    }

    /**
     * The bank color is resolved and applied only when a bank name exists. The two color strips
     * and the bank name are shown or hidden together: with bankName "" all three are GONE and
     * their colors stay as they were.
     */
    private fun bindBankColors(holder: AccountViewHolder, bankColor: Int, bankName: String) {
        with(holder.accountDetail) {
            val isBankNameProvided = bankName.isNotEmpty()

            if (isBankNameProvided) {
                val bankColorResolved = context.resolveColor(bankColor)
                bankLeftColor.setBackgroundColor(bankColorResolved)
                bankRightColor.setBackgroundColor(bankColorResolved)
            }

            val visibility = if (isBankNameProvided) View.VISIBLE else View.GONE
            bankLeftColor.visibility = visibility
            bankRightColor.visibility = visibility
            this.bankName.visibility = visibility
        }
    }
}
