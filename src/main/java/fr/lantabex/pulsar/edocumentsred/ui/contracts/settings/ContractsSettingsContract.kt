/*
 * Pairs a view that renders settings entries and can close itself with a presenter that records
 * the chosen person.
 */
package fr.lantabex.pulsar.edocumentsred.ui.contracts.settings

import fr.lantabex.pulsar.edocumentsred.domain.model.EdocumentsPerson
import fr.lantabex.pulsar.edocumentsred.ui.contracts.settings.adapters.ContractsSettingsEntry
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface ContractsSettingsContract {
    interface View : BaseView<Presenter> {
        /**
         * Called with the full list each time; the view does not merge it with rows already shown.
         */
        fun showItemAdapters(itemAdapters: List<ContractsSettingsEntry>)
        fun finishWithResult()
    }

    interface Presenter : BasePresenter<View> {
        fun updateSelectedPersonAndExitSettings(selectedPerson: EdocumentsPerson)
    }
}
