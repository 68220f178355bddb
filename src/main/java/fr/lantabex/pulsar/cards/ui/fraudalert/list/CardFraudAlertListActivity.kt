/*
 * Lists the operations of a card under fraud alert, with an accept button and a decision button.
 * initView wires the list and both buttons, then asks the presenter to load operations for the
 * card id taken from the intent. The presenter answers through the view callbacks: rows,
 * navigation, an error message, or the decision error layout. Most of these callbacks wrap their
 * UI change in loadingView.stopLoading. The single adapter field is shared by initView and
 * updateOperations.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.list

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardParams
import fr.lantabex.pulsar.cards.databinding.CardFraudAlertListActivityBinding
import fr.lantabex.pulsar.cards.domain.model.card.CardEntity
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.fraudalert.adapters.CardFraudAlertOperationAdapter
import fr.lantabex.pulsar.cards.ui.fraudalert.adapters.CardFraudAlertOperationHeaderAdapter
import fr.lantabex.pulsar.cards.ui.fraudalert.list.row.CardFraudAlertListRow
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.formatPart
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.formatText
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter
import fr.lantabex.pulsar.ui.utils.bindScroll
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class CardFraudAlertListActivity : MvpActivity<CardFraudAlertListContract.View, CardFraudAlertListContract.Presenter>(), CardFraudAlertListContract.View {

    override val presenter: CardFraudAlertListContract.Presenter by inject()

    private val binding: CardFraudAlertListActivityBinding by viewBinding(vbFactory = CardFraudAlertListActivityBinding::inflate)
    /**
     * Created once and attached in initView. updateOperations replaces its items rather
     * than appending.
     */
    private val adapter: GenericRecyclerViewAdapter<ItemAdapter<out CardFraudAlertListRow>> = GenericRecyclerViewAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        tagManager.trackPage("moyensdepaiement_application_Pageload_moyensdepaiement_leveededoute_verificationoperations")

        setupToolbar()
        // The action button container stays fixed while the operation list scrolls.
        bindScroll(fixed = binding.cardFraudAlertListActionButtonContainer, scroll = binding.cardFraudAlertList)

        // The adapter is attached before loadOperations, so rows set later go into the adapter the
        // list already shows.
        binding.cardFraudAlertList.adapter = adapter

        // Accepting sends no card id, while the decision button sends the card id from the intent.
        binding.cardFraudAlertListAcceptButton.setOnClickListener {
            presenter.onOperationsAccepted()
        }
        binding.cardFraudAlertListDecisionButton.setOnClickListener {
            presenter.onDecisionMade(CardIntentHelper.getCardId(intent))
        }

        // The card id is read from the intent at each use (here, in the decision listener and in
        // onRetry) rather than stored in a field.
        presenter.loadOperations(cardId = CardIntentHelper.getCardId(intent))
    }

    override fun navigateToCardDetail(cardFraudAlert: CardEntity) {
        CardNavigationHelper.navigateToCardDetail(this, cardFraudAlert)
    }

    override fun updateOperations(models: List<CardFraudAlertListRow>) {
        // The when has no else branch, so it compiles only while Header and Operation are the only
        // row subtypes; a new row type needs a new adapter branch here. map keeps the presenter's
        // order, so headers stay in place among the operations.
        val adapters: List<ItemAdapter<out CardFraudAlertListRow>> = models.map { item ->
            when (item) {
                is CardFraudAlertListRow.Header -> CardFraudAlertOperationHeaderAdapter(item)
                is CardFraudAlertListRow.Operation -> CardFraudAlertOperationAdapter(item)
            }
        }
        binding.loadingView.stopLoading {
            adapter.setItems(adapters)
        }
    }

    override fun navigateToConfirmation() {
        // The delay is the CARD_PRISME_DELAY parameter in seconds, times 1000. A parameter of 5
        // gives 5000 ms. A missing or non-Int value fails the as? cast and falls back to 3, giving
        // 3000 ms. The main looper makes the block run on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.loadingView.stopLoading {
                CardNavigationHelper.navigateToFraudAlertConfirmation(this)
            }
        }, ((get<PulsarConfiguration>().cardModuleConfiguration().getParam(CardParams.CARD_PRISME_DELAY) as? Int) ?: 3) * 1000L)
    }

    override fun navigateToOperations() {
        CardNavigationHelper.navigateToFraudAlertOperations(this)
    }

    /**
     * The decision screen is opened inside the stopLoading block, like the rows in
     * updateOperations.
     */
    override fun showDecisionAlreadyMade() {
        binding.loadingView.stopLoading {
            CardNavigationHelper.navigateToDecisionAlreadyMade(this)
        }
    }

    /**
     * Shows the error on the loading view; unlike the other callbacks, it does not call
     * stopLoading.
     */
    override fun showErrorMessage() {
        binding.loadingView.showError(R.string.card_fraud_alert_list_error)
    }

    /**
     * Sends the same decision request as the decision button, with the card id read again from the
     * intent.
     */
    fun onRetry() {
        presenter.onDecisionMade(CardIntentHelper.getCardId(intent))
    }

    /**
     * Replaces the success button group with a single error button that closes the activity. It
     * also hides the list and shows the picto, description and title in its place. The description
     * joins its start and end strings before formatting them as a whole.
     */
    override fun displayErrorOnUserDecision() {
        with(binding) {
            loadingView.stopLoading {
                buttonsOnSuccess.visibility = View.GONE
                buttonOnError.visibility = View.VISIBLE
                buttonOnError.setOnClickListener { finish() }

                cardFraudAlertList.visibility = View.GONE
                onErrorPicto.visibility = View.VISIBLE
                errorDescription.text = getString(R.string.card_fraud_alert_decision_error_description_start)
                        .plus(getString(R.string.card_fraud_alert_decision_error_description_end)).formatText()
                errorTitle.visibility = View.VISIBLE
                errorTitle.text = getString(R.string.card_fraud_alert_decision_error_title)
                        .formatPart(getString(R.string.card_fraud_alert_decision_error_title))
            }
        }
    }
}
