/*
 * Renders the transfer summary screen as the View of TransferSummaryContract, with its presenter
 * injected by Koin. TransferSummaryBaseActivity receives its widgets through the overridden
 * getters, each of which reads the lazily inflated binding. The presenter then calls the show and
 * display methods to fill and reveal individual rows. Two of these methods also install click
 * listeners that call back into the presenter: the primary button in showWeroLayout and a view in
 * showRevolvingCreditDetails.
 */
package fr.lantabex.pulsar.transfer.ui.summary

import android.widget.Button
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.resolve
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactoryOf
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferSummaryActionButtonsContainerBinding
import fr.lantabex.pulsar.transfer.databinding.TransferSummaryBinding
import fr.lantabex.pulsar.transfer.ui.common.summary.TransferSummaryBaseActivity
import fr.lantabex.pulsar.transfer.ui.widget.TransferAccountLayout
import fr.lantabex.pulsar.ui.utils.DialogButtons
import fr.lantabex.pulsar.ui.utils.createSimpleModalDialog
import fr.lantabex.pulsar.ui.widget.ContentLoadingProgressBar
import fr.lantabex.pulsar.ui.widget.InfoBox
import fr.lantabex.pulsar.transfer.ui.widget.ItemTitleWithValue
import org.koin.android.ext.android.inject

class TransferSummaryActivity :
    TransferSummaryBaseActivity<TransferSummaryContract.View, TransferSummaryContract.Presenter>(),
    TransferSummaryContract.View {
    /**
     * Inflated on first access with no locking, so it must only be touched from one thread, the UI
     * thread.
     */
    override val binding: TransferSummaryBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        TransferSummaryBinding.inflate(layoutInflater)
    }

    /**
     * Resolved from Koin lazily, on first use.
     */
    override val presenter by inject<TransferSummaryContract.Presenter>()

    /**
     * These getters re-read the binding on every access, so the base class always gets views from
     * the single inflated layout.
     */
    override val appBar: AppBarLayout get() = binding.b

    override val actionButtonsBinding: TransferSummaryActionButtonsContainerBinding get() = binding.m

    override val infoCard: MaterialCardView get() = binding.f

    override val depositButton: Button get() = binding.g

    override val validateButton: Button get() = binding.e

    override val resultCard: MaterialCardView get() = binding.i

    override val progressBar: ContentLoadingProgressBar get() = binding.l

    override val scrollView: ScrollView get() = binding.h

    /**
     * Two views of the action-button container are hidden before the base loader shows, so they
     * stay hidden while loading.
     */
    override fun showLoading(@StringRes message: Int) {
        actionButtonsBinding.f.isGone = true
        actionButtonsBinding.b.isGone = true
        super.showLoading(message)
    }

    override val amountItem: ItemTitleWithValue get() = binding.j.i.b

    override val sourceAccountLayout: TransferAccountLayout get() = binding.j.l

    override val destinationAccountLayout: TransferAccountLayout get() = binding.j.m

    override val infoBox: InfoBox get() = binding.j.h

    /**
     * The value is written even when isVisible is false, so it is already in place if the row is
     * shown later.
     */
    override fun showDebitLabel(accountDebitLabel: String, isVisible: Boolean) {
        binding.j.k.f.setValue(accountDebitLabel)
        binding.j.k.f.isVisible = isVisible
    }

    override fun showCreditLabels(accountCreditLabel: String, accountCreditRefLabel: String) {
        binding.j.k.b.setValue(accountCreditLabel)
        binding.j.k.b.isVisible = true
        binding.j.k.c.setValue(accountCreditRefLabel)
        binding.j.k.c.isVisible = true
    }

    override fun showCreditorTitle(@StringRes title: Int) {
        binding.j.f.text = getString(title)
        binding.j.d.isVisible = true
    }

    override fun showDetailsSection() {
        binding.j.k.root.isVisible = true
    }

    override fun clearFrequency() {
        binding.j.k.h.clearValue()
    }

    override fun setFrequency(frequency: Int) {
        binding.j.k.h.setValue(this.getString(frequency))
    }

    /**
     * Appends the periodicity only when it is given: frequency "Monthly" with periodicity "every 3
     * months" yields "Monthly - every 3 months"; a null periodicity yields "Monthly".
     */
    override fun showFrequency(frequency: Int, periodicity: Int?) {
        val periodicityStr = periodicity?.let { stringFactoryOf(it).resolve(this) }
        val frequencyStr = getString(frequency)
        val transferDetailsFrequency = periodicityStr?.let { "$frequencyStr - $it" } ?: frequencyStr
        binding.j.k.h.setValue(transferDetailsFrequency)
    }

    /**
     * Writes the explanation of the same row that showFrequency, setFrequency and clearFrequency
     * write the value of.
     */
    override fun showDelayExplanation(@StringRes delayId: Int) {
        binding.j.k.h.setExplanation(this.getString(delayId))
    }

    /**
     * instantDelayValue is passed as a format argument to the string resource.
     */
    override fun showInstantDelay(@StringRes delayId: Int, instantDelayValue: String) {
        binding.j.k.h.setExplanation(this.getString(delayId, instantDelayValue))
    }

    /**
     * Unlike showDateRange, this also sets the row title, to a fixed resource.
     */
    override fun showDateStart(date: String) {
        binding.j.k.e.isVisible = true
        binding.j.k.e.setTitle(getString(R.string.c4))
        binding.j.k.e.setValue(date)
    }

    /**
     * A null end date is shown as an empty value, but its row is still made visible.
     */
    override fun showDateRange(dateStart: String, dateEnd: String?) {
        binding.j.k.e.isVisible = true
        binding.j.k.d.isVisible = true
        binding.j.k.e.setValue(dateStart)
        binding.j.k.d.setValue(dateEnd ?: "")
    }

    /**
     * The fee text is resolved against this activity's context.
     */
    override fun showFee(feeAmount: StringFactory) {
        binding.j.k.g.isVisible = true
        binding.j.k.g.setValue(feeAmount.resolve(this))
    }

    /**
     * Reconfigures the screen: it shows the details and frequency rows, hides two rows, shows the
     * result card and hides the info card. On the primary button, validate clicks are turned off
     * first, before the presenter is told the transfer is initialized. The secondary button closes
     * the activity.
     */
    override fun showWeroLayout(@StringRes frequency: Int) {
        binding.k.setTitle(getString(R.string.T6))

        binding.j.k.root.isVisible = true
        binding.j.k.i.isVisible = true
        binding.j.k.i.setValue(getString(frequency))

        binding.j.k.c.isVisible = false
        binding.j.k.h.isVisible = false
        binding.i.isVisible = true

        binding.m.b.isVisible = true
        binding.m.b.text = getString(R.string.f)
        binding.m.b.setOnClickListener {
            setValidateClickable(false)
            presenter.onTransferInitialized()
        }
        binding.m.f.isVisible = true
        binding.m.f.text = getString(R.string.i)
        binding.m.f.setOnClickListener { finish() }

        binding.f.isGone = true
    }

    /**
     * Plain strings are set as given, while the StringFactory values for duration and taeg are
     * resolved against this activity; the amount title goes to the amount item.
     */
    override fun displayRevolvingCreditMainInformation(
        @StringRes summaryTitle: Int,
        @StringRes amountTitleId: Int,
        monthlyAmount: String,
        @StringRes displayInsuranceInformation: Int,
        duration: StringFactory,
        requestCreditCost: String,
        taeg: StringFactory
    ) {
        binding.j.n.text = getString(summaryTitle)
        binding.j.i.b.setTitle(getString(amountTitleId))
        binding.j.j.i.setValue(monthlyAmount)
        binding.j.j.i.setExplanation(getString(displayInsuranceInformation))

        binding.j.j.h.setValue(duration.resolve(this))
        binding.j.j.d.setValue(requestCreditCost)
        binding.j.j.j.setValue(taeg.resolve(this))
    }

    /**
     * Each call sets a new listener, replacing the previous one, so a click always reaches
     * confirmTransfer once.
     */
    override fun showRevolvingCreditDetails() {
        binding.j.j.root.isVisible = true
        binding.j.j.g.setOnClickListener {
            presenter.confirmTransfer()
        }
    }

    /**
     * A new single-button dialog is created and shown on every call; the button has no action
     * attached here.
     */
    override fun showErrorDialog() {
        createSimpleModalDialog(
            context = this,
            title = getString(R.string.m4),
            message = getString(R.string.n4),
            buttons = DialogButtons.Single(getString(R.string.o))
        ).show()
    }
}
