/*
 * Drives the fraud-alert screen where the user decides what to do with a flagged card: call the
 * fraud center, oppose the card or keep it. initView inflates the layout, tags the page, asks the
 * presenter for fraud-center info and wires the three buttons. The presenter answers through the
 * View callbacks, which rewrite texts and visibility. Keeping the card goes through a bottom-sheet
 * confirmation that starts the loader before it notifies the presenter; displayWithKeepCardOnError
 * or goToCardManage later stops the loader. displayCallByPhone replaces the call button's default
 * listener, which opens the contact screen.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.signal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.configuration.CardParams
import fr.lantabex.pulsar.cards.databinding.CardFraudSignalActivityBinding
import fr.lantabex.pulsar.cards.databinding.CardFraudSignalBottomSheetBinding
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.showCallConfirmationDialog
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toSpanned
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.interpret
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringRes
import fr.lantabex.pulsar.ui.utils.createBottomSheetDialog
import fr.lantabex.pulsar.ui.utils.formatText
import fr.lantabex.pulsar.ui.utils.linkDockToScroll
import fr.lantabex.pulsar.cards.configuration.cardModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class CardFraudSignalActivity : MvpActivity<CardFraudSignalContract.View, CardFraudSignalContract.Presenter>(), CardFraudSignalContract.View {

    override val presenter by inject<CardFraudSignalContract.Presenter>()

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        CardFraudSignalActivityBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        setupToolbar()
        linkDockToScroll(binding.cardFraudButtonContainer, binding.scroll)
        tagManager.tagPage("moyensdepaiement_application_Pageload_moyensdepaiement_leveededoute_choixpourlasuite")
        presenter.loadFraudCenterInfo()
        binding.callButton.setOnClickListener {
            navigationRouter.navigate(this, NavigationKey.CONTACT_MAIN)
        }

        binding.oppositionButton.setOnClickListener {
            presenter.onOppositionClicked()
        }

        binding.keepButton.setOnClickListener {
            tagManager.tagPage("moyensdepaiement_application_Pageload_moyensdepaiement_leveededoute_modaleconfirmationlimitation")
            // A new bottom sheet is inflated on each tap, so its listeners only act on that
            // dialog.
            val bottomSheetBinding = CardFraudSignalBottomSheetBinding.inflate(layoutInflater)
            val bottomSheetDialog = createBottomSheetDialog(
                    this@CardFraudSignalActivity,
                    mainView = bottomSheetBinding.root
            )
            bottomSheetBinding.message.text = getString(R.string.card_fraud_signal_keep_card_message).toSpanned()
            bottomSheetBinding.confirmButton.setOnClickListener {
                // The loader starts before the presenter calls so it covers the request;
                // finishLoading in the error or card-management callback ends it.
                binding.loader.startLoading()
                // The keep choice is recorded before sendChoice, the same sending call that
                // onRetry repeats.
                presenter.onKeepCardConfirmed()
                presenter.sendChoice()
                bottomSheetDialog.dismiss()
            }
            bottomSheetBinding.cancelButton.setOnClickListener {
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.show()
        }
    }


    /**
     * Restarts the loader and resends the choice without recording keep again.
     */
    fun onRetry() {
        binding.loader.startLoading()
        presenter.sendChoice()
    }

    /**
     * Switches to the opposition state: the step list, bullet, recommendation and keep button are
     * hidden, and the opposition text is shown with the content anchored beneath it.
     */
    override fun displayOpposition(callButtonResource: Int, fraudCenterInfo: StringFactory) {
        // Anchor the content below the opposition text
        (binding.contentBlock.layoutParams as ConstraintLayout.LayoutParams).topToBottom = binding.opposition.id
        // Changing layout params alone does not trigger a new layout pass, so one is requested
        // here.
        binding.contentBlock.requestLayout()
        binding.fraudCenterSteps.root.isVisible = false
        binding.oppositionBullet.isVisible = false
        binding.recommendation.isVisible = false
        binding.keepButton.isVisible = false
        binding.opposition.text = getString(R.string.card_fraud_signal_opposition).toSpanned()
        binding.shouldCallFraudCenter.text = fraudCenterInfo.interpret(this)
        binding.callButton.text = getString(callButtonResource)
        binding.opposition.isVisible = true
    }

    override fun hideOppositionButton() {
        binding.oppositionButton.isVisible = false
    }

    /**
     * Waits for the loader to finish before showing the error dialog, whose primary action leads
     * to card management.
     */
    override fun displayWithKeepCardOnError() {
        binding.loader.finishLoading {
            showMessageDialog(
                    messageOptions = MessageOptions(
                            title = stringRes(R.string.card_fraud_signal_keep_card_error_title),
                            message = stringRes(R.string.card_fraud_signal_keep_card_error_message),
                            illustration = R.drawable.card_error
                    ),
                    actionOptions = ActionOptions(
                            primaryAction = { navigationRouter.navigate(this@CardFraudSignalActivity, NavigationKey.CARDS_MANAGE) },
                            primaryLabel = stringRes(R.string.card_manage_cards)
                    )
            )
        }
    }

    override fun goToCardManage() {
        // The delay comes from the card module parameter in seconds, falling back to 3 when it is
        // missing or not an Int; a value of 5 gives 5000 ms before the loader finishes and
        // navigation happens.
        Handler(Looper.getMainLooper()).postDelayed(
                {
                    binding.loader.finishLoading {
                        navigationRouter.navigate(this, NavigationKey.CARDS_MANAGE)
                    }
                },
                ((get<PulsarConfiguration>().cardModuleConfiguration().getParam(CardParams.CARD_PRISME_DELAY) as? Int) ?: 3) * 1000L
        )
    }

    /**
     * The default state hides the fraud-center line when the info is null or empty and hides the
     * opposition text, whose wording moves into the bullet. The steps and the call button take the
     * given string resources.
     */
    override fun displayFraudCenterInfo(callInfo: Int, callButtonResource: Int, fraudCenterInfo: String?) {
        binding.shouldCallFraudCenter.isVisible = !fraudCenterInfo.isNullOrEmpty()
        binding.shouldCallFraudCenter.text = fraudCenterInfo
        binding.opposition.isVisible = false
        binding.oppositionBullet.setDescription(getString(R.string.card_fraud_signal_opposition).toSpanned())
        binding.fraudCenterSteps.numberedStep.setDescription(getString(R.string.card_fraud_signal_step_description).toSpanned())
        binding.fraudCenterSteps.firstInstruction.text = getString(R.string.card_fraud_signal_first_instruction).formatText()
        binding.fraudCenterSteps.secondInstruction.text = getString(R.string.card_fraud_signal_second_instruction).formatText()
        binding.fraudCenterSteps.thirdInstruction.text = getString(R.string.card_fraud_signal_third_instruction).formatText()
        binding.fraudCenterSteps.callInstruction.text = getString(callInfo).formatText()
        binding.callButton.text = getString(callButtonResource)
    }

    override fun displayCallByPhone(phone: String, message: String) {
        binding.callButton.text = getString(R.string.card_fraud_signal_call)
        // Replaces the listener set in initView, so the button asks for confirmation before
        // calling this number instead of opening the contact screen.
        binding.callButton.setOnClickListener {
            val confirmDialogTitle = getString(R.string.card_fraud_signal_call_dialog_title)
            val confirmDialogPositive = getString(R.string.card_fraud_signal_call_dialog_confirm)
            // The phone number fills the placeholder in the dialog message.
            val confirmDialogText = getString(R.string.card_fraud_signal_call_dialog_message, phone)
            showCallConfirmationDialog(phone, confirmDialogTitle, confirmDialogPositive, confirmDialogText)
        }
        // Overrides the call instruction set by displayFraudCenterInfo when both are called.
        binding.fraudCenterSteps.callInstruction.text = getString(R.string.card_fraud_signal_call).formatText()
        binding.shouldCallFraudCenter.text = message
    }

    override fun goToCard(cardId: String) {
        CardNavigationHelper.goToCardDetail(activity = this, newCardId = cardId)
    }
}
