package fr.lantabex.pulsar.cards.ui.mobpay.phone.change

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

object MobPayPhoneChangeContract {

    /**
     * The presenter chooses the number; the view only confirms and dials what it receives.
     */
    interface View : BaseView<Presenter> {
        /**
         * Affiche la confirmation avant d'appeler le [phoneNumber].
         *
         * @param[phoneNumber] Numéro de téléphone à appeler.
         */
        fun handleCall(phoneNumber: String)
    }

    interface Presenter : BasePresenter<View> {
        /**
         * Demande l'affichage de la confirmation d'appel.
         */
        fun requestCall()
    }
}
