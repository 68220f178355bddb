/*
 * Pairs the contact advisor view and presenter types, adding nothing to the base contracts.
 */
package fr.lantabex.pulsar.securpass.ui.call

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ContactAdvisorContract {

    interface Presenter : BasePresenter<View>

    interface View : BaseView<Presenter>

}
