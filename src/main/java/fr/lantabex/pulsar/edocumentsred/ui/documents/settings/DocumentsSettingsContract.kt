/*
 * MVP contract for the documents settings screen. The presenter calls View methods to show items,
 * dialogs, loading state and errors, or to finish. The view calls loadSettings to start a load,
 * and onSettingsChanged when the terms screen returns cancelled. Item lists are untyped, so
 * implementations must filter them.
 */
package fr.lantabex.pulsar.edocumentsred.ui.documents.settings

import fr.lantabex.pulsar.edocumentsred.ui.documents.adapter.SubscriptionSwitchItemAdapter
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdkred.ui.BaseViewRed

interface DocumentsSettingsContract {
    interface View : BaseViewRed<Presenter> {

        fun showSettings(items: List<*>)

        fun showSectionItems(itemsAdapter: List<*>)

        fun showError()

        /**
         * Both actions default to null, which the activity shows as a single-button dialog.
         */
        fun showInformationPopup(
            title: StringFactory,
            message: StringFactory,
            positiveLabel: StringFactory,
            positiveAction: (() -> Unit)? = null,
            negativeAction: (() -> Unit)? = null,
        )

        fun launchNavigation()

        fun showLoading()

        fun hideLoading()

        fun showErrorMessage(messageOptions: MessageOptions, actionOptions: ActionOptions)

        /**
         * Null finishes without setting a result.
         */
        fun finishWithResult(resultCode: Int?)

        fun addSubscriptionItem(item: SubscriptionSwitchItemAdapter)
    }

    interface Presenter : BasePresenter<View> {

        fun loadSettings()

        fun onSettingsChanged()
    }
}
