/*
 * Shows the outcome of blocking a card. A loader is displayed as soon as the view exists, then
 * replaced by a success, fraud-alert success or error state when the presenter reports back. The
 * presenter starts the block, and the injected blocking use case is read directly only to restore
 * the outcome after re-creation. Success states offer a single close button, while the error state
 * offers a details dialog and a cancel button, both handled through the presenter.
 */
package fr.lantabex.pulsar.cards.ui.blocking.blocking.result

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardGenericMessageFragmentBinding
import fr.lantabex.pulsar.cards.domain.usecase.card.CardBlockingUseCase
import fr.lantabex.pulsar.sdk.ui.MvpFragment
import fr.lantabex.pulsar.sdk.ui.utils.delegate.viewBinding
import fr.lantabex.pulsar.sdk.utils.extension.android.showAlertDialog
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.asString
import org.koin.android.ext.android.inject

class CardBlockingResultFragment :
    MvpFragment<CardBlockingResultContract.View, CardBlockingResultContract.Presenter>(R.layout.fragment_card_generic_message),
    CardBlockingResultContract.View {

    companion object {
        fun newInstance(): CardBlockingResultFragment =
            CardBlockingResultFragment()
    }

    override val presenter: CardBlockingResultContract.Presenter by inject()
    /**
     * Read only in onViewCreated, for its isCardBlocked and isFraudAlertFlow flags.
     */
    private val blockingUseCase: CardBlockingUseCase by inject()

    private val binding: CardGenericMessageFragmentBinding by viewBinding(
        CardGenericMessageFragmentBinding::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            blockingOrderLoader.showLoading()
        }
        // A view re-created after the card was blocked shows that outcome again; the block is not
        // sent a second time.
        if (savedInstanceState != null && blockingUseCase.isCardBlocked) {
            if (blockingUseCase.isFraudAlertFlow) showSuccessFraudAlert() else showSuccess()
        } else {
            // On first creation savedInstanceState is null, so the block is always requested. A
            // re-created view whose earlier attempt failed (isCardBlocked false) requests it
            // again.
            presenter.blockCard()
        }
    }

    override fun showSuccess() {
        binding.apply {
            blockingOrderLoader.showSuccessState(
                R.string.action_demand_opposition_confirmation_title,
                R.string.action_demand_opposition_confirmation_body
            ) {
                // Inside the success callback the message content is hidden and only the primary
                // action remains, labelled as a close button that hands control to the presenter.
                content.isVisible = false
                primaryAction.isVisible = true
                primaryAction.text = getString(R.string.app_close)
                primaryAction.setOnClickListener {
                    presenter.onCloseRequested()
                }
                secondaryAction.isVisible = false
            }
        }
        tagManager.trackPage("moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_opposition_confirmation")
    }

    override fun showSuccessFraudAlert() {
        binding.apply {
            // Uses the same layout and page tag as showSuccess. Only the body string resource
            // differs.
            blockingOrderLoader.showSuccessState(
                R.string.action_demand_opposition_confirmation_title,
                R.string.fr_lantabex_pulsar_cards_ui_blocking_blocking_result_fraudalert_success
            ) {
                content.isVisible = false
                primaryAction.isVisible = true
                primaryAction.text = getString(R.string.app_close)
                primaryAction.setOnClickListener {
                    presenter.onCloseRequested()
                }
                secondaryAction.isVisible = false
            }
        }
        tagManager.trackPage("moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_opposition_confirmation")
    }

    override fun showError(tagError: String) {
        binding.apply {
            blockingOrderLoader.showErrorState(
                R.string.fr_lantabex_pulsar_cards_ui_blocking_blocking_result_error_title,
                R.string.fr_lantabex_pulsar_cards_ui_blocking_blocking_result_error_description
            ) {
                content.isVisible = false
                primaryAction.isVisible = true
                primaryAction.text = getString(R.string.fr_lantabex_pulsar_cards_ui_blocking_blocking_result_error_button_primary)
                primaryAction.setOnClickListener {
                    // The resolved message is used twice: as the dialog's first argument and as
                    // the format argument of the alert text. It is resolved on each click against
                    // the current context.
                    val errorMessage = presenter.errorMessageFactory().asString(requireContext())
                    requireContext().showAlertDialog(
                        errorMessage,
                        getString(R.string.app_back),
                        getString(R.string.fr_lantabex_pulsar_cards_ui_blocking_blocking_result_error_alert_message, errorMessage)
                    )
                }
                // Unlike the success states, the error state keeps a secondary cancel button,
                // which closes through the same presenter call as the success close button.
                secondaryAction.isVisible = true
                secondaryAction.text = getString(R.string.app_cancel)
                secondaryAction.setOnClickListener {
                    presenter.onCloseRequested()
                }
            }
            // Tracks the error page once per showError call, with the presenter-supplied tag as
            // its error type.
            tagManager.trackPage(
                "moyensdepaiement_application_Pageload_moyensdepaiement_cartesbancaires_opposition_erreur",
                "typeErreur" to tagError
            )
        }
    }

    /**
     * Only sends the fraud-alert confirmation through the presenter. Nothing here leaves the
     * screen.
     */
    override fun onExit() {
        presenter.confirmFraudAlert()
    }
}
