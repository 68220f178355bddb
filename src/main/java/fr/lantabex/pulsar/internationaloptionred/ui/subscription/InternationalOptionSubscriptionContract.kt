/*
 * Declares both sides of the subscription screen: the view triggers subscribeOption, and the
 * presenter answers only through these View methods, such as showMessageDialog for the result.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.subscription

import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface InternationalOptionSubscriptionContract {

    interface View : BaseViewRed<InternationalOptionSubscriptionContract.Presenter> {
        fun navigateBack()
        fun showLoading()
        fun navigateToContactAgency()
        fun displayEula(url: String)
        fun showMessageDialog(messageOptions: MessageOptions, actionOptions: ActionOptions)
    }

    interface Presenter : BasePresenter<InternationalOptionSubscriptionContract.View> {
        fun subscribeOption()
    }
}
