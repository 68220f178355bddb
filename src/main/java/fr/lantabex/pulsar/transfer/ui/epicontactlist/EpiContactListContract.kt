package fr.lantabex.pulsar.transfer.ui.epicontactlist

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

/**
 * Contract of the EPI contact list screen
 */
interface EpiContactListContract {
    /**
     * Marker interfaces tying the view and presenter types; they add no members.
     */
    interface View : BaseView<Presenter>
    interface Presenter : BasePresenter<View>
}
