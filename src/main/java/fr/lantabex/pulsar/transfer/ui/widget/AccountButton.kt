package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount

/**
 * The button of the transfer form that opens an account list: it shows the account chosen (or,
 * with none yet, which account it chooses: its app:title) and the error of the form about it.
 */
class AccountButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val accountDetail = TransferAccountLayout(context)
    private val errorView = TextView(context).apply { setTextColor(Color.rgb(0xC6, 0x28, 0x28)); isVisible = false }
    private val emptyView = TextView(context).apply { setTextColor(Color.rgb(0x21, 0x21, 0x21)) }

    init {
        orientation = VERTICAL
        isClickable = true
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AccountButton, 0, 0)
        emptyView.text = ta.getString(R.styleable.AccountButton_title)
        ta.recycle()
        addView(emptyView)
        addView(accountDetail)
        addView(errorView)
        clearAccount()
    }

    /** Shows [account]; [isEditable] keeps the button clickable to change it. */
    fun setAccount(account: TransferAccount, isEditable: Boolean) {
        emptyView.isVisible = false
        accountDetail.isVisible = true
        accountDetail.setBankName(account.bankName)
        accountDetail.setUserName(account.name)
        accountDetail.setLabelName(account.label)
        accountDetail.setId(account.reference)
        isClickable = isEditable
        setError(null)
    }

    /** Ready to show an account: its detail shown, no error. */
    fun initialize() {
        emptyView.isVisible = false
        accountDetail.isVisible = true
        setError(null)
    }

    /** No account chosen. */
    fun clearAccount() {
        emptyView.isVisible = true
        accountDetail.isVisible = false
        setError(null)
    }

    /** The holder and the number shown, as the button is read out. */
    val userName: String get() = accountDetail.userName.text.toString()
    val accountId: String get() = accountDetail.accountId.text.toString()

    fun setError(message: String?) {
        errorView.text = message
        errorView.isVisible = message != null
    }
}
