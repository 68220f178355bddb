package fr.lantabex.pulsar.accounts.ui.unavailable

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Interface listing the available view and use cases associated with the feature,
 * using a MVP pattern.
 */
interface UnavailableContract {

    /**
     * Interface which describes all the views available.
     */
    interface View : BaseView<Presenter>

    /**
     * Interface which describes all the use cases associated with the feature.
     */
    interface Presenter : BasePresenter<View>
}
