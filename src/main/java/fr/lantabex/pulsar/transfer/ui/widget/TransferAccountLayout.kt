/*
 * Inflates its layout into itself and keeps references to the text views and the two colour marks,
 * which callers fill through setters. Most setters make their view visible whatever the value.
 * setUserName hides the holder when it is empty, and setIsPro toggles the pro label. setAccount
 * reuses the same views for a history entry.
 */
package fr.lantabex.pulsar.transfer.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.IdType

/**
 * One account or beneficiary as the transfer screens show it: its bank (name between two colour
 * marks), its holder, its number or identifier and its label.
 */
class TransferAccountLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so callers such as AccountButton can read the shown text back.
     */
    val bankName: TextView
    val userName: TextView
    val accountId: TextView
    val accountNumber: TextView
    val labelName: TextView
    private val bankLeft: View
    private val bankRight: View
    private val proLabel: TextView
    /**
     * Read-only access to the private colour marks.
     */
    val bankLeftColor: View get() = bankLeft
    val bankRightColor: View get() = bankRight

    init {
        orientation = VERTICAL
        // Attaching to this view makes the inflated children its own, so the lookups below must
        // come after this call.
        LayoutInflater.from(context).inflate(R.layout.transfer_account_layout, this, true)
        bankName = findViewById(R.id.transferAccountBankName)
        userName = findViewById(R.id.transferAccountUserName)
        accountId = findViewById(R.id.transferAccountId)
        accountNumber = findViewById(R.id.transferAccountNumber)
        labelName = findViewById(R.id.transferAccountLabelName)
        bankLeft = findViewById(R.id.transferAccountBankLeft)
        bankRight = findViewById(R.id.transferAccountBankRight)
        proLabel = findViewById(R.id.transferAccountPro)
    }

    fun setUserName(name: String?) {
        userName.text = name
        // Null or empty hides the holder line.
        userName.isVisible = !name.isNullOrEmpty()
    }

    /** Lays the detail out again once its texts changed. */
    fun refreshLayout() = requestLayout()

    fun setBankName(name: String?) {
        // Unlike the other setters, this one leaves visibility unchanged.
        bankName.text = name
    }

    /**
     * The colours are resource ids, resolved against this view's context.
     */
    fun setBank(name: String, @ColorRes leftColor: Int, @ColorRes rightColor: Int) {
        setBankName(name)
        setBankLeftColorRes(leftColor)
        setBankRightColorRes(rightColor)
    }

    fun setBankLeftColor(@ColorInt color: Int) = bankLeft.setBackgroundColor(color)

    fun setBankRightColor(@ColorInt color: Int) = bankRight.setBackgroundColor(color)

    /**
     * Turns the resource into a colour value, then hands it to the ColorInt setter.
     */
    fun setBankLeftColorRes(@ColorRes color: Int) = setBankLeftColor(ContextCompat.getColor(context, color))

    fun setBankRightColorRes(@ColorRes color: Int) = setBankRightColor(ContextCompat.getColor(context, color))

    fun setIsPro(isPro: Boolean) {
        proLabel.isVisible = isPro
    }

    fun setId(id: String?) {
        accountId.text = id
        // Shown even when the id is null or empty.
        accountId.isVisible = true
    }

    fun setAccountNumber(number: String?) {
        accountNumber.text = number
        accountNumber.isVisible = true
    }

    fun setLabelName(label: String?) {
        labelName.text = label
        labelName.isVisible = true
    }

    /** An account of the history: its type, its title and the direction of the money. */
    fun setAccount(type: IdType, title: String?, direction: String?) {
        // In a history entry the direction of the money takes the bank name's place, the type
        // label fills the label, and the title fills the account number.
        bankName.text = direction
        setLabelName(type.label)
        setAccountNumber(title)
    }
}
