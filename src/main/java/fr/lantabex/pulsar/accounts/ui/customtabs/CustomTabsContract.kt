/*
 * Pairs the host screen's view and presenter: the view adds nothing to BaseView, and the presenter
 * adds only a call that takes the tab being edited.
 */
package fr.lantabex.pulsar.accounts.ui.customtabs

import fr.lantabex.pulsar.accounts.ui.synthesis.customize.adapter.TabInformation
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView

interface CustomTabsContract {
    interface View : BaseView<CustomTabsContract.Presenter>
    interface Presenter : BasePresenter<CustomTabsContract.View> {
        fun saveTab(editedTab: TabInformation?)
    }
}
