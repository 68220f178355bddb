package fr.lantabex.pulsar.cards.ui.insurance

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Contract betweeen card insurance view and card insurance presenter.
 */
interface CardInsuranceContract {

    /** Initial card insurance presenter. */
    interface Presenter : BasePresenter<View> {
        /**
         * Load insurance display for specified card code.
         *
         * @param code Card code.
         */
        fun loadInsurance(code : String)
    }

    /** Initial card insurance view. */
    interface View : BaseView<Presenter> {
        /** Display card without insurance. */
        fun showNoInsurance()

        /** Builds an insurance URL from the server URL and a file name. */
        fun buildInsuranceUrl(serverUrl : String,
            fileLink : String) : String

        /**
         * Show insurance file link in API server.
         *
         * @param serverUrl Insurance server URL.
         * @param fileLink Insurance file name.
         */
        fun showInsuranceDocument(serverUrl : String, fileLink : String)
    }
}
