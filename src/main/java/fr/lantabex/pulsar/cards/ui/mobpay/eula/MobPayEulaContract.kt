/*
 * Declares the EULA screen's two sides: the presenter reacts to accept, refuse and confirmation
 * events, and the view shows dialogs, errors and the loaded Eula.
 */
package fr.lantabex.pulsar.cards.ui.mobpay.eula

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.ui.eula.model.Eula

interface MobPayEulaContract {
    interface Presenter : BasePresenter<View> {
        fun onRefuseClicked()
        fun onAcceptConfirmed()
        fun onAcceptClicked()
    }

    interface View : BaseView<Presenter>, BaseError {
        fun showRefusalDialog()
        fun showAcceptDialog()

        /**
         * Builds the address the EULA is fetched from.
         */
        fun buildEulaUrl(serverUrl: String, codeEtab: String): String
        fun showEula(eula: Eula)
    }
}
