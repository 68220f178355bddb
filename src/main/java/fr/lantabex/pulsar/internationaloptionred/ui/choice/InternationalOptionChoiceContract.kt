/*
 * Defines the two sides of the option choice screen. The presenter pushes what to display and when
 * to navigate to the view, and the view reports carousel selection and confirm clicks to the
 * presenter.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.choice

import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionChoiceDetail
import fr.lantabex.pulsar.internationaloptionred.domain.model.InternationalOptionDetail
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InternationalOptionChoiceContract {

    interface View : BaseViewRed<Presenter> {

        fun showCurrentOptionFlag()

        fun hideCurrentOptionFlag()

        fun showConditions(conditions: String)

        fun showOptionCarousel(options: List<InternationalOptionDetail>)

        fun setSubmitEnabled(isEnabled: Boolean)

        fun showSpecialOfferInfo(
            startInfo: String,
            durationInfo: String,
        )

        fun hideSpecialOffer()

        fun showOptionDetails(details: List<InternationalOptionChoiceDetail>)

        /**
         * currentOptionId is nullable for accounts with no current option, while the new option id
         * and account are required.
         */
        fun navigateToConfirmation(
            currentOptionId: String?,
            newOptionId: String,
            accountNumber: String,
        )
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Zero-based index into the list last passed to showOptionCarousel.
         */
        fun onOptionPageSelected(optionIndex: Int)

        fun onConfirmClicked()
    }
}
