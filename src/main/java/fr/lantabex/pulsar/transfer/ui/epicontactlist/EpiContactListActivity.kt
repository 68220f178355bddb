/*
 * Shows the EPI contact list screen on top of the shared contact list base: it takes its presenter
 * from Koin lazily, opens new-payee navigation, and fills the empty-state box with the EPI title,
 * information and image.
 */
package fr.lantabex.pulsar.transfer.ui.epicontactlist

import android.view.View
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferEmptyListEnum
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import org.koin.android.ext.android.inject

/**
 * Activity handling the EPI contact list screen
 */
internal class EpiContactListActivity : ContactListBaseActivity() {

    private val presenterLazy = inject<EpiContactListPresenter>()

    /**
     * Resolved on first access, so the Koin lookup happens only when the base class first reads
     * the presenter.
     */
    override val presenter: ContactListBaseContract.Presenter get() = presenterLazy.value

    override fun openNavigation() = NavigationHelper.startPtoPNewPayee(this, activityResultLauncher)

    override fun showEmptyState() {
        binding.emptyStateTransfer.apply {
            visibility = View.VISIBLE
            // Title and information are resource ids turned into text here, while the image is
            // passed as is.
            with(TransferEmptyListEnum.EPI_CONTACT_LIST) {
                setTitle(getString(title))
                setInformation(getString(information))
                setImage(image)
            }
        }
    }

    /** A failed look-up empties the list: the same info box. */
    override fun showError() = showEmptyState()
}
