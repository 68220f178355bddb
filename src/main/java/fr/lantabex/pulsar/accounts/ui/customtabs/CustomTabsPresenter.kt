/*
 * Presenter for the host screen that passes the tab from the launching intent to
 * CustomTabsUseCase, while the scheduler goes unchanged to AbstractPresenter.
 */
package fr.lantabex.pulsar.accounts.ui.customtabs

import fr.lantabex.pulsar.accounts.domain.usecase.CustomTabsUseCase
import fr.lantabex.pulsar.accounts.ui.synthesis.customize.adapter.TabInformation
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

class CustomTabsPresenter(
    scheduler: SchedulerProvider,
    private val useCase: CustomTabsUseCase
) : AbstractPresenter<CustomTabsContract.View>(scheduler), CustomTabsContract.Presenter {

    /**
     * A null tab means creation mode, so the presenter calls resetEditedTab instead of handing
     * null to setEditedTab.
     */
    override fun saveTab(editedTab: TabInformation?) {
        if (editedTab == null) {
            useCase.resetEditedTab()
        } else {
            useCase.setEditedTab(editedTab)
        }
    }
}
