/*
 * Holds the presenter logic shared by contact-list screens. onViewReady shows the loader and asks
 * the view to load contacts. loadContactList then streams contacts into the contacts list and
 * hands off to the subclass's onContactsLoaded. createTransfer turns the chosen contact and number
 * into a TransferAccount stored in the creation use case, then closes the view. Subclasses
 * implement onContactsLoaded, contactClicked, filterContacts and onNewContactClicked.
 */
package fr.lantabex.pulsar.transfer.ui.common.contactlist

import fr.lantabex.pulsar.transfer.domain.model.enums.TransferCreditorDebtorIdTypeEnum
import fr.lantabex.pulsar.sdk.datasource.phonecontact.ContactListResolver
import fr.lantabex.pulsar.sdk.datasource.phonecontact.PhoneContact
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.transfer.domain.model.TransferAccount
import fr.lantabex.pulsar.transfer.domain.usecase.TransferCreationUseCase
import fr.lantabex.pulsar.transfer.ui.utils.EditTextUtils
import java.text.Normalizer

internal abstract class ContactListBasePresenter(
    scheduler: SchedulerProvider,
    private val transferCreationUseCase: TransferCreationUseCase,
    private val editTextUtils: EditTextUtils
) : AbstractPresenter<ContactListBaseContract.View>(scheduler),
    ContactListBaseContract.Presenter {

    /**
     * Filled one contact per onNext by loadContactList and not cleared before a load.
     */
    var contacts: MutableList<PhoneContact> = mutableListOf()

    abstract fun onContactsLoaded()

    override fun loadContactList(contactResolver: ContactListResolver) {
        // On completion the loader is left for onContactsLoaded to handle. On error the loader is
        // hidden here, after the error is shown.
        subscribe(
            observable = contactResolver.fetchContacts(),
            onNext = { contacts.add(it) },
            onComplete = { onContactsLoaded() },
            onError = {
                view.showError()
                view.hideLoader()
            },
        )
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex drops the
     * marks, so "Hélène" becomes "Helene".
     */
    fun removeDiacritics(stringToTransform: String): String {
        val nfdNormalizedString: String = Normalizer.normalize(stringToTransform, Normalizer.Form.NFD)
        return nfdNormalizedString.replace(Regex("\\p{InCombiningDiacriticalMarks}"), "")
    }

    /**
     * The owner label is the name with special characters removed and then cut to 30 characters.
     * product is the view-cleaned number, while reference keeps the raw one.
     */
    private fun buildTransferAccount(contact: PhoneContact, phoneNumber: String) =
        TransferAccount(
            product = view.formatPhoneNumber(phoneNumber),
            ownerLabel = editTextUtils.specialCharactersRegex().replace(contact.name, "").take(30),
            type = IdType(
                code = TransferCreditorDebtorIdTypeEnum.PHONE_NUMBER.code,
                label = "",
            ),
            reference = phoneNumber,
        )

    override fun createTransfer(contact: PhoneContact, phoneNumber: String) {
        // The account is stored before closeWithResult because the view finishes immediately.
        transferCreationUseCase.setBeneficiaryAccount(buildTransferAccount(contact, phoneNumber))
        view.closeWithResult()
    }

    override fun onViewReady() {
        view.showLoader()
        view.loadContacts()
    }

}
