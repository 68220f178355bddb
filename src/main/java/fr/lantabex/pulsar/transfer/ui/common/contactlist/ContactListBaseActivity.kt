package fr.lantabex.pulsar.transfer.ui.common.contactlist

import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.ui.controller.SearchViewCustomizationController
import fr.lantabex.pulsar.ui.utils.formatter.PhoneNumberFormatter
import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.databinding.TransferPtopContactPhoneNumberChoiceModalDialogBinding
import fr.lantabex.pulsar.transfer.databinding.TransferPtopPayeeContactListBinding
import fr.lantabex.pulsar.transfer.ui.ptoppayeecontactlist.PtoPPayeeContactListItemAdapter
import fr.lantabex.pulsar.ui.recyclerview.genericadapter.GenericRecyclerViewAdapter
import fr.lantabex.pulsar.ui.recyclerview.setupList
import fr.lantabex.pulsar.ui.utils.bindElevationToScroll
import fr.lantabex.pulsar.ui.utils.generateModalDialog
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject

internal abstract class ContactListBaseActivity :
    MvpActivity<ContactListBaseContract.View, ContactListBaseContract.Presenter>(),
    ContactListBaseContract.View,
    SearchView.OnQueryTextListener {

    private var searchView: SearchView? = null
    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { TransferPtopPayeeContactListBinding.inflate(layoutInflater) }
    protected val binding: TransferPtopPayeeContactListBinding get() = viewBinding
    private val searchController: SearchViewCustomizationController by inject()
    private val adapter: GenericRecyclerViewAdapter<Any?> = GenericRecyclerViewAdapter()
    /**
     * Registered at construction because registerForActivityResult must be called before the
     * activity reaches STARTED; registering later throws.
     */
    protected val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it.resultCode)
        }

    private fun handleActivityResult(resultCode: Int) {
        // Only RESULT_OK closes this screen too; a cancelled or failed child screen leaves the
        // contact list open.
        if (resultCode == Activity.RESULT_OK) closeWithResult()
    }

    override fun formatPhoneNumber(phoneNumber: String): String {
        // Strips every match of the formatter's cleanup regex, so the presenter gets the number in
        // its cleaned form.
        return PhoneNumberFormatter.disallowedCharsRegex.replace(phoneNumber, "")
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(viewBinding.root)
        tagManager.trackPage("virements_application_Pageload_modal-contacts")

        // Default result is RESULT_CANCELED so leaving by back or up reports a cancel.
        // closeWithResult later replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED, intent)
        setupToolbar(true)

        viewBinding.ptopPayeeContactListButton.setOnClickListener {
            presenter.onNewContactClicked()
        }

        presenter.onViewReady()

        // The button container's elevation follows the list's scroll position.
        viewBinding.ptopPayeeContactListButtonContainer.bindElevationToScroll(viewBinding.recyclerViewContactList)
    }

    override fun loadContacts() {
        val resolver = ContactListResolver(contentResolver)
        presenter.loadContactList(resolver)
    }

    override fun showContactList(contactList: List<PhoneContact>) {
        viewBinding.recyclerViewContactList.setupList()
        viewBinding.recyclerViewContactList.adapter = adapter
        viewBinding.recyclerViewContactList.isVisible = true

        // Each contact is wrapped in an item adapter whose click goes straight to
        // presenter.contactClicked.
        adapter.setItems(contactList.map {
            PtoPPayeeContactListItemAdapter(it, presenter::contactClicked)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.transfer_search_menu, menu)
        setupSearchView(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun showLoader() {
        viewBinding.transferLoader.show(R.string.transfer_contact_list_loading)
        viewBinding.recyclerViewContactList.isVisible = false
        // While loading, neither the list nor the no-content message is shown, so earlier states
        // never show through the loader.
        viewBinding.accountListNoContentMessage.isVisible = false
    }

    override fun hideLoader() {
        viewBinding.transferLoader.hide()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        presenter.filterContacts(newText)
        // Returning true marks the change as handled; filtering runs on every keystroke.
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        presenter.filterContacts(query)
        // Submitting filters the same way a text change does; it also removes focus from the
        // search field.
        searchView?.clearFocus()
        return true
    }

    private fun setupSearchView(menu: Menu) {
        val searchManager = ContextCompat.getSystemService(this, SearchManager::class.java)
        // Assumes action_search in transfer_search_menu has a SearchView action view; any other
        // view type makes this cast throw.
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        // If SearchManager is unavailable, null searchable info is passed.
        searchView.setSearchableInfo(searchManager?.getSearchableInfo(componentName))
        searchController.customize(this, searchView, this)
        searchView.setOnQueryTextListener(this)
        // Kept for clearFocus on submit; it stays null until the options menu is created, hence
        // the safe call there.
        this.searchView = searchView
    }

    override fun showPhoneNumberChoice(contact: PhoneContact) {
        val modalViewBinding = TransferPtopContactPhoneNumberChoiceModalDialogBinding.inflate(layoutInflater)
        val modalDialog = generateModalDialog(modalContentsView = modalViewBinding.root, shouldDisplayFooter = false)

        modalViewBinding.contactName.text = contact.name
        // One row per number; a contact with no numbers gives a modal with only the name.
        contact.phoneNumbers.forEach { phoneNumber ->
            val choice = (layoutInflater.inflate(
                R.layout.transfer_ptop_contact_phone_number_choice_item,
                viewBinding.contactListContainer,
                false
            ) as TextView).apply {
                // Only the displayed text is formatted; createTransfer receives the raw number.
                text = PhoneNumberFormatter.formatShortNumber(phoneNumber)
                setOnClickListener {
                    presenter.createTransfer(contact, phoneNumber)
                }
            }

            modalViewBinding.phoneNumberList.addView(choice)
        }

        modalDialog.show()
    }

    override fun closeWithResult() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
