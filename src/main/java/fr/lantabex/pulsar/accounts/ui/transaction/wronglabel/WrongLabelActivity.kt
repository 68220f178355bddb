/*
 * Shows a transaction's label and lets the user report it as wrong. The presenter fills the screen
 * through the view callbacks below. Submitting sends the transaction id to the presenter. When the
 * presenter confirms with showLabelSent, the whole content is swapped for a confirmation layout
 * whose close button ends the screen.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.wronglabel

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import fr.lantabex.pulsar.accounts.R
import fr.lantabex.pulsar.sdk.ui.BasePresenterActivity
import fr.lantabex.pulsar.sdk.utils.extension.android.displayFragment
import fr.lantabex.pulsar.sdk.utils.extension.android.finishScreen
import fr.lantabex.pulsar.sdk.utils.extension.android.lazyExtra
import org.koin.android.ext.android.inject
import unnamed.AccountType
import unnamed.InfoFragment
import unnamed.WrongLabelBinding
import unnamed.WrongLabelPresenter
import unnamed.WrongLabelSentBinding
import unnamed.WrongLabelView

class WrongLabelActivity : BasePresenterActivity<WrongLabelView, WrongLabelPresenter>(), WrongLabelView {

    override val presenter by inject<WrongLabelPresenter>()

    override val layoutId: Int = R.layout.activity_wrong_label

    /**
     * Inflated once, on first access, and only from the main thread, so no locking is used; this
     * same binding backs setContentView and every view callback.
     */
    private val binding: WrongLabelBinding by lazy(mode = LazyThreadSafetyMode.NONE) { WrongLabelBinding.inflate(layoutInflater) }

    /**
     * If the extra is absent the id is -1, and that value is passed to the presenter unchanged.
     */
    private val transactionId by lazyExtra("EXTRA_TRANSACTION_ID", -1)

    override fun onCreateContentView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        disableToolbarTitle()
        // The binding is attached before the load is requested, so presenter callbacks that touch
        // the views find them in place.
        presenter.loadTransaction(transactionId)
        binding.submitButton.setOnClickListener(::onSubmitClicked)
        binding.cancelButton.setOnClickListener(::onCancelClicked)
    }

    private fun onCloseClicked(v: View) = finishScreen()

    private fun onSubmitClicked(v: View) = presenter.reportWrongLabel(transactionId)

    private fun onCancelClicked(v: View) = finishScreen()

    override fun hideSimpleLabel() {
        binding.simpleLabelGroup.visibility = View.GONE
    }

    override fun showLabel(value: String) = binding.labelValue.setText(value)

    override fun hideOriginalLabel() {
        binding.originalLabelGroup.visibility = View.GONE
    }

    override fun showOriginalLabel(value: String) = binding.originalLabelValue.setText(value)

    override fun showInfoDialog() {
        binding.labelGroup.visibility = View.GONE
        // The label group is hidden first, so the info fragment takes that place in the layout.
        displayFragment(
                R.id.wrong_label_info_container,
                InfoFragment.newInstance(
                        getString(R.string.accounts_wrong_category_popup_title),
                        getString(R.string.accounts_wrong_category_popup_desc)
                )
        )
    }

    override fun showLabelSent(tagString: String, accountType: AccountType) {
        // anim
        binding.root.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in))
        // setContentView replaces the earlier layout, so the original binding's views are no
        // longer displayed from here on.
        val popupBinding = WrongLabelSentBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            it.root.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_in))
        }
        disableToolbarTitle()
        popupBinding.closeButton.setOnClickListener(::onCloseClicked)
        // tracking
        tracker.trackEvent("comptes_application_Clickevent_operation-detail_libelleincorrect")
    }

    /**
     * Back goes through finishScreen, the same exit used by the cancel and close buttons.
     */
    override fun onBackPressed() {
        finishScreen()
    }
}
