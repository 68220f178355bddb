/*
 * Shows the information screen for a card fraud alert: a title that depends on whether the card is
 * in alert, a message, and one action button. initView inflates the layout and passes the alert
 * flag from the launching intent to the presenter, which answers with showFraudTitle or
 * showNoFraudTitle. It then asks the presenter for the message, which comes back through
 * showMessage with the button label. A button click goes back to the presenter, which either shows
 * a call dialog with the fraud center phone or opens the general contact screen.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.info

import android.os.Bundle
import androidx.annotation.StringRes
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardFraudAlertInfoActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.showDialog
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.formatText
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.ui.utils.bindScroll
import org.koin.android.ext.android.inject

class CardFraudAlertInfoActivity : MvpActivity<CardFraudAlertInfoContract.View, CardFraudAlertInfoContract.Presenter>(), CardFraudAlertInfoContract.View {

    /**
     * Resolved lazily from Koin, so the presenter is only created on first access.
     */
    override val presenter: CardFraudAlertInfoContract.Presenter by inject()

    private val binding: CardFraudAlertInfoActivityBinding by viewBinding(vbFactory = CardFraudAlertInfoActivityBinding::inflate)

    /**
     * Overrides the base class's nullable menu resource with this screen's menu.
     */
    override val menuResId: Int? = R.menu.card_fraud_alert_info_menu

    override fun initView(savedInstanceState: Bundle?) {
        tagManager.trackPage("moyensdepaiement_application_PageLoad_moyensdepaiement_leveededoute_informationsusagecartelimitee")

        // Must come before the presenter calls below, because those calls write straight into
        // views held by the binding.
        setContentView(binding.root)
        setupToolbar()
        bindScroll(fixed = binding.dock, scroll = binding.cardFraudAlertConfirmationScrollView)
        // The alert flag is read from the intent that started this activity; the presenter replies
        // by setting one of the two titles.
        presenter.onAlertStatusLoaded(CardIntentHelper.isInAlert(intent))

        binding.cardFraudAlertInfoSubtitle.text = getString(R.string.card_fraud_alert_info_description).formatText()
        // The presenter replies with showMessage, so the message text and button label are only
        // filled in after this call.
        presenter.loadFraudMessage()
    }

    /**
     * The click listener is attached here rather than in initView, so the button does nothing
     * until the presenter has sent a message.
     */
    override fun showMessage(@StringRes buttonLabel: Int, message: StringFactory) {
        with(binding) {
            cardFraudAlertInfoMessage.text = message.interpret(this@CardFraudAlertInfoActivity)
            cardFraudAlertInfoButton.text = getString(buttonLabel)
            cardFraudAlertInfoButton.setOnClickListener {
                presenter.onActionButtonClicked()
            }
        }
    }

    /**
     * The phone number is passed both as the first showDialog argument and as the format argument
     * of the dialog message string.
     */
    override fun showContactDialog(fraudAlertContactPhone: String) {
        showDialog(
                fraudAlertContactPhone,
                getString(R.string.card_fraud_alert_contact_dialog_title),
                getString(R.string.card_fraud_alert_contact_dialog_call),
                getString(R.string.card_fraud_alert_contact_dialog_message, fraudAlertContactPhone),
        )
    }

    override fun showNoFraudTitle() {
        binding.cardFraudAlertInfoTitle.text = getString(R.string.card_fraud_alert_info_title).formatText()
    }

    override fun showFraudTitle() {
        binding.cardFraudAlertInfoTitle.text = getString(R.string.card_fraud_alert_info_title_in_alert).formatText()
    }

    /**
     * Reached when the fraud center has no usable phone number.
     */
    override fun openContact() {
        navigationRouter.navigate(this, NavigationKey.CONTACT_MAIN)
    }
}
