/*
 * Shows the phone-contact list for picking a person-to-person payee on the shared contact-list
 * screen; the injected presenter drives it, opening new-payee entry on request and filling the
 * empty-state panel when no contact can be shown.
 */
package fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist

import android.view.View
import fr.lantabex.pulsar.transfer.domain.model.enums.TransferEmptyListEnum
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseActivity
import fr.lantabex.pulsar.transfer.ui.common.contactlist.ContactListBaseContract
import fr.lantabex.pulsar.transfer.ui.controller.NavigationHelper
import org.koin.android.ext.android.inject

/**
 * Activité gérant la vue contenant la liste des contacts
 */
internal class TransferPtoPPayeeContactListActivity : ContactListBaseActivity() {

    override val presenter: ContactListBaseContract.Presenter by inject()

    /**
     * Reached from the presenter's new-contact action rather than an empty list; it opens
     * new-payee entry with the shared result launcher.
     */
    override fun showEmptyState() {
        NavigationHelper.startPtoPNewPayee(this, activityResultLauncher)
    }

    override fun showError() {
        binding.emptyStateTransfer.run {
            visibility = View.VISIBLE
            setTitle(getString(TransferEmptyListEnum.PTOP_CONTACT_LIST.title))
            setInformation(getString(TransferEmptyListEnum.PTOP_CONTACT_LIST.information))
            setImage(TransferEmptyListEnum.PTOP_CONTACT_LIST.image)
        }
    }
}
