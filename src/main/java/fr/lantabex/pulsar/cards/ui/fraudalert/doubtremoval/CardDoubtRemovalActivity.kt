/*
 * Screen for clearing doubt on a possibly fraudulent card use, driven by a Koin-injected presenter
 * that calls back into the view methods below. initView records the page load, sets a default
 * confirm action and asks the presenter to load the card passed in the intent. The presenter then
 * picks which variant to show: a doubt-removal title, a contact or phone info box, or error boxes.
 * Several of these methods rebind the same action button, so whichever runs last sets its text and
 * click behaviour.
 */
package fr.lantabex.pulsar.cards.ui.fraudalert.doubtremoval

import android.graphics.Bitmap
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import fr.lantabex.pulsar.cards.R
import fr.lantabex.pulsar.cards.databinding.CardDoubtRemovalActivityBinding
import fr.lantabex.pulsar.cards.ui.controller.CardIntentHelper
import fr.lantabex.pulsar.cards.ui.controller.CardNavigationHelper
import fr.lantabex.pulsar.cards.ui.model.card.CardUiModel
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.navigation.NavigationKey
import fr.lantabex.pulsar.sdk.utils.extension.android.showCallPopup
import fr.lantabex.pulsar.sdk.utils.extension.kotlin.toStyledText
import fr.lantabex.pulsar.ui.utils.attachToScroll
import org.koin.android.ext.android.inject

/**
 * This activity is used to manage the removal of doubt for a potential topical fraud
 */
class CardDoubtRemovalActivity :
    MvpActivity<CardDoubtRemovalContract.View, CardDoubtRemovalContract.Presenter>(),
    CardDoubtRemovalContract.View {

    /**
     * [CardDoubtRemovalContract.Presenter] presenter
     */
    override val presenter: CardDoubtRemovalContract.Presenter by inject()

    /**
     * [CardDoubtRemovalActivityBinding] binding
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        // The layout is inflated on first access, which is the setContentView call in initView;
        // NONE skips locking because only the UI thread reads it.
        CardDoubtRemovalActivityBinding.inflate(layoutInflater)
    }

    /**
     * Order matters: the default description and confirm action are set before loadCard, so any
     * presenter callback that rebinds them overrides these defaults.
     */
    override fun initView(savedInstanceState: Bundle?) {
        analytics.trackEvent(
            "moyensdepaiement_application_Pageload_moyensdepaiement_leveededoute_alerteoperationinhabituelles"
        )

        setContentView(binding.root)
        attachToScroll(binding.doubtRemovalChoice, binding.scrollView)

        // The description is built from two string resources joined before styling;
        // showDoubtRemovalOnError sets the same text again.
        binding.descriptionDoubtRemoval.text =
            (getString(R.string.card_doubt_removal_description_start) + getString(R.string.card_doubt_removal_description_end)).toStyledText()

        binding.doubtRemovalAction.text = getString(R.string.card_doubt_removal_confirm_action)
        // The flag is read again from the intent on each click, so it matches the value given to
        // loadCard; later show methods may replace this listener.
        binding.doubtRemovalAction.setOnClickListener {
            presenter.handleDoubtRemoval(CardIntentHelper.isDoubtRemovalOnErrorFromList(intent))
        }

        // Inside apply, this is the intent; the card entity may be null and is passed to the
        // presenter unchanged.
        intent.apply {
            val hasToLogout = CardIntentHelper.isDoubtRemovalOnErrorFromList(this)
            val cardEntity = CardIntentHelper.getCardEntity(this)
            presenter.loadCard(hasToLogout, cardEntity)
        }
    }

    private fun showAlertIcon() {
        binding.doubtRemovalIcon.setImageDrawable(
            AppCompatResources.getDrawable(this, R.drawable.ic_alert)
        )
    }

    /**
     * The phone number appears both as the dialled number and as the format argument of the popup
     * message.
     */
    private fun showCallDialog(phone: String) {
        showCallPopup(
            phone,
            getString(R.string.card_fraud_call_title),
            getString(R.string.card_fraud_call_action),
            getString(R.string.card_fraud_call_message, phone),
        )
    }

    /**
     * The card block becomes visible only after its number, holder and label are filled.
     */
    override fun showCard(card: CardUiModel) {
        binding.doubtRemovalCardNumber.text = card.lastPanNumbers()
        binding.doubtRemovalCardHolder.text = card.holder.holderName
        binding.doubtRemovalCardLabel.text = card.productLabel
        // Visibility is turned on here only and never turned off in this class.
        binding.doubtRemovalCard.isVisible = true
    }

    override fun showCardIcon() {
        binding.doubtRemovalCardIcon.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_card))
    }

    /**
     * Contact mode: the info box is shown, the main action now opens the contact screen, and the
     * later button closes the activity.
     */
    override fun showContactInfoBox() {
        binding.doubtRemovalInfoBox.apply {
            isVisible = true
            setTitle(getString(R.string.card_doubt_removal_info_title))
            setText(getString(R.string.card_doubt_removal_contact_info_text))
        }

        binding.doubtRemovalAction.apply {
            text = getString(R.string.card_contact_action)
            setOnClickListener { navigationRouter.navigate(this@CardDoubtRemovalActivity, NavigationKey.CONTACT_MAIN) }
        }

        binding.doubtRemovalLater.apply {
            isVisible = true
            setOnClickListener { finish() }
        }
    }

    /**
     * Each doubt-removal variant passes its view updates as a block to loader.hide.
     */
    override fun showDoubtRemoval() = binding.loader.hide {
        showAlertIcon()
        showDoubtRemovalViews()

        val titleDoubtRemoval = getString(R.string.card_doubt_removal_title)
        binding.titleDoubtRemoval.text = titleDoubtRemoval.toStyledText()

        binding.doubtRemovalAction.text = getString(R.string.card_doubt_removal_next_action)
        // Unlike the default confirm action, this listener navigates through CardNavigationHelper
        // and does not call the presenter.
        binding.doubtRemovalAction.setOnClickListener {
            CardNavigationHelper.navigateAfterDoubtRemoval(this)
        }
    }

    /**
     * The error variant uses the warning icon and leaves the action button as it was last set.
     */
    override fun showDoubtRemovalOnError() = binding.loader.hide {
        showWarningIcon()
        showDoubtRemovalViews()

        val titleDoubtRemoval = getString(R.string.card_doubt_removal_error_title)
        binding.titleDoubtRemoval.text = titleDoubtRemoval.toStyledText()
        binding.descriptionDoubtRemoval.text =
            (getString(R.string.card_doubt_removal_description_start) + getString(R.string.card_doubt_removal_description_end)).toStyledText()
    }

    /**
     * Only the icon and title change here, so the action button keeps its earlier binding.
     */
    override fun showDoubtRemovalWithMissingInformation() = binding.loader.hide {
        showAlertIcon()
        showDoubtRemovalViews()

        val titleDoubtRemoval = getString(R.string.card_doubt_removal_missing_information_title)
        binding.titleDoubtRemoval.text = titleDoubtRemoval.toStyledText()
    }

    /**
     * The action sits inside the info box; the main button and the loader are left untouched.
     */
    override fun showFraudCenterInfoOnError(phone: String) {
        binding.doubtRemovalInfoBox.apply {
            isVisible = true
            setTitle(getString(R.string.card_doubt_removal_info_title))
            setText(getString(R.string.card_doubt_removal_fraud_center_info_text))
            setActionButton(getString(R.string.card_doubt_removal_call_action)) {
                showCallDialog(phone)
            }
        }
    }

    override fun showInfoBoxOnError() {
        binding.doubtRemovalInfoBox.apply {
            isVisible = true
            setTitle(getString(R.string.card_doubt_removal_info_title))
            setText(getString(R.string.card_doubt_removal_error_info_text))
            setActionButton(getString(R.string.card_contact_action)) {
                navigationRouter.navigate(this@CardDoubtRemovalActivity, NavigationKey.CONTACT_MAIN)
            }
        }
    }

    override fun showLoader() {
        // The loader label comes from the card loading string.
        binding.loader.show(R.string.card_loading_label)
    }

    /**
     * Same as contact mode, except the main action opens the call popup for the given number.
     */
    override fun showPhoneInfoBox(phone: String) {
        binding.doubtRemovalInfoBox.apply {
            isVisible = true
            setTitle(getString(R.string.card_doubt_removal_info_title))
            setText(getString(R.string.card_doubt_removal_phone_info_text))
        }

        binding.doubtRemovalAction.apply {
            text = getString(R.string.card_doubt_removal_call_action)
            setOnClickListener { showCallDialog(phone) }
        }

        binding.doubtRemovalLater.apply {
            isVisible = true
            setOnClickListener { finish() }
        }
    }

    /**
     * Both this and showCardIcon set the same image view, so the later call decides which icon
     * stays.
     */
    override fun showIcon(icon: Bitmap) {
        binding.doubtRemovalCardIcon.setImageBitmap(icon)
    }

    override fun navigateToAccountsSynthesis() {
        navigationRouter.navigate(this, NavigationKey.ACCOUNTS_SYNTHESIS)
    }

    override fun navigateToCardsManage() {
        navigationRouter.navigate(this, NavigationKey.CARDS_MANAGE)
    }

    private fun showWarningIcon() {
        binding.doubtRemovalIcon.setImageDrawable(
            AppCompatResources.getDrawable(this, R.drawable.ic_warning)
        )
    }

    /**
     * Layout view part management
     */
    private fun showDoubtRemovalViews() = binding.run {
        // Each of the three showDoubtRemoval variants reveals these views before setting its own
        // title.
        titleDoubtRemoval.isVisible = true
        doubtRemovalChoice.isVisible = true
        descriptionDoubtRemoval.isVisible = true
    }
}
