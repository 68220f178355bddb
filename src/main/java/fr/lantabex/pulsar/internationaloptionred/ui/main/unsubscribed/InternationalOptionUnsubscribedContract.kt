/*
 * Declares the unsubscribed screen's contract. Its view exposes text setters, navigation targets
 * and setPrimaryAction, which binds a title, a button label and a click callback. The title and
 * label arrive as string resource ids, and the presenter chooses which of these methods to call.
 */
package fr.lantabex.pulsar.internationaloptionred.ui.main.unsubscribed

import androidx.annotation.StringRes
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

internal interface InternationalOptionUnsubscribedContract {
    interface Presenter : BasePresenter<View>

    interface View : BaseViewRed<Presenter> {
        fun setupToolbar()

        fun showDescription()
        fun showSubscriptionText()

        fun navigateToContactAgencyDetail()

        fun showLaterButton()

        fun navigateToHome()
        fun navigateToSubscription(accountNumber: String)

        fun setPrimaryAction(@StringRes title: Int, @StringRes actionText: Int, action: () -> Unit)
    }
}
