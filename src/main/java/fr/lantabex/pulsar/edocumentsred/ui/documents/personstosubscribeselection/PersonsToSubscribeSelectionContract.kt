/*
 * Pairs the selection screen's view and presenter: the presenter pushes row adapters and the
 * submit-button state and can ask the view to open terms, while the view only forwards submit.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.personstosubscribeselection

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.ItemAdapter

interface PersonsToSubscribeSelectionContract {

    interface View : BaseViewRed<Presenter> {

        fun showPersons(items: List<ItemAdapter<*>>)
        fun setSubmitEnabled(isEnabled: Boolean)
        fun openTerms()
    }

    interface Presenter : BasePresenter<View> {

        fun submit()
    }
}
