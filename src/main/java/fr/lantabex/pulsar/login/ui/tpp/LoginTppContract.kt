/*
 * Pairs the third-party login view with a presenter that stores the parsed link parameters and
 * reports whether the third-party feature is on.
 */
package fr.lantabex.pulsar.login.ui.tpp

import fr.lantabex.pulsar.sdk.authentication.datasource.model.TppParameters
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface LoginTppContract {
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter<View> {
        fun setTppParameters(tppParameters: TppParameters)
        fun isThirdPartyEnabled(): Boolean
    }
}
