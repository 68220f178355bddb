package fr.lantabex.pulsar.accounts.domain.usecase

import fr.lantabex.pulsar.accounts.ui.synthesis.customize.adapter.TabInformation

/**
 * Holds the tab being edited by the custom-tabs screens; null while a new tab is being made.
 */
class CustomTabsUseCase {

    var editedTab: TabInformation? = null
        private set

    fun setEditedTab(tab: TabInformation) {
        editedTab = tab
    }

    fun resetEditedTab() {
        editedTab = null
    }
}
