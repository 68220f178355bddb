/*
 * Contract for the creation and edition screen, where the presenter takes name edits and save,
 * delete and confirm actions and drives the view's title, save button, bottom bar and result
 * messages.
 */
package fr.lantabex.pulsar.accounts.ui.customtabs.creation

import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.BaseView
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory

interface CustomTabsCreationContract {
    interface View : BaseView<CustomTabsCreationContract.Presenter> {
        fun setTitle(value: StringFactory)
        fun setSaveEnabled(enabled: Boolean)
        fun setBottomBarShown(isShown: Boolean)
        /**
         * Because isDeletion defaults to false, save results can omit it.
         */
        fun showOperationResult(hasSucceeded: Boolean, isDeletion: Boolean = false)
    }

    interface Presenter : BasePresenter<CustomTabsCreationContract.View> {
        fun onNameChanged(text: String)
        fun onSaveClicked()
        fun onDeleteClicked()
        fun onConfirm()
        /**
         * The return type is nullable, so callers must handle a missing name.
         */
        fun getTabName(): String?
    }
}
