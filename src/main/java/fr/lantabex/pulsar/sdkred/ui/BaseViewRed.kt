package fr.lantabex.pulsar.sdkred.ui

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Vue de base des écrans, qui gère aussi les exceptions métier liées aux WebServices
 * (cf [OnWsBadExceptionListener]).
 */
interface BaseViewRed<T : BasePresenter<*>> : BaseView<T>, OnWsBadExceptionListener {
}
