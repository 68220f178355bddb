/*
 * Holds a beneficiary's editable fields as mutable properties and works out display values and the
 * domain Payee from them on every read. fromPayee builds the model from a Payee; the update and
 * set methods write the fields the payee screens edit; payee and toPayeeCreation read them back.
 * Because payee is a getter, each read builds a new Payee from the current field values.
 */
package fr.lantabex.pulsar.transfer.ui.payee

import fr.lantabex.pulsar.transfer.R
import fr.lantabex.pulsar.transfer.domain.model.IdType
import fr.lantabex.pulsar.transfer.domain.model.Payee

/**
 * A beneficiary as the payee screens show and edit it. [payee] is the beneficiary built from the
 * fields entered so far.
 */
class PayeeUIModel(
    var id: String = "",
    var name: String = "",
    var iban: String = "",
    var isFavorite: Boolean = false,
    var isOwner: Boolean = false,
    var country: IdType? = null,
    var bankName: String = "",
    var activationDate: String = "",
    var activationTime: String = "",
    var isDisabled: Boolean = false,
    val onboardingEnabled: Boolean = false,
    val isEligible: Boolean = true
) {
    val userName: String get() = name
    val validityDate: String get() = activationDate
    val validityTime: String get() = activationTime
    /** Null while the bank gives no activation date or time. */
    val activationDateTime: String? get() = listOf(activationDate, activationTime).filter { it.isNotEmpty() }.joinToString("T").ifEmpty { null }
    /**
     * The validity status shows once a date is present, even with no time.
     */
    val isValidityStatusVisible: Boolean get() = activationDate.isNotEmpty()
    /** A new beneficiary is usable after a delay that the bank may not date. */
    val shouldDisplayActivationDate: Boolean get() = onboardingEnabled
    val bankLeftColorRes: Int get() = R.color.transfer_bank_left
    val bankRightColorRes: Int get() = R.color.transfer_bank_right

    /**
     * The IBAN is normalised here, so "fr76 3000 6" becomes "FR7630006"; ownerLabel repeats name,
     * and bankName and the activation fields are not passed on.
     */
    val payee: Payee
        get() = Payee(id = id, name = name, ownerLabel = name, iban = iban.replace(" ", "").uppercase(), isOwner = isOwner,
            isFavorite = isFavorite, country = country, isDisabled = isDisabled)

    /**
     * Reads payee, so it is worked out again on each call from the normalised IBAN.
     */
    val reference: String get() = payee.reference

    fun toPayeeCreation(): Payee = payee

    fun updateIban(iban: String) { this.iban = iban }
    fun updateName(name: String) { this.name = name }
    fun updateCountry(country: IdType) { this.country = country }
    fun updateIsOwner(isOwner: Boolean) { this.isOwner = isOwner }
    fun setIsOwner(isOwner: Boolean) { this.isOwner = isOwner }

    companion object {
        /**
         * defaultBankName is used only when payee.bankName is empty and the default is a String;
         * otherwise the bank name is "". Null activation values become "". enableUpdate drives
         * shouldDisplayActivationDate, and isEligible keeps its default.
         */
        fun fromPayee(payee: Payee, enableUpdate: Boolean = false, defaultBankName: Any? = null) = PayeeUIModel(
            id = payee.id,
            name = payee.name,
            iban = payee.iban,
            isFavorite = payee.isFavorite,
            isOwner = payee.isOwner,
            country = payee.country,
            bankName = payee.bankName.ifEmpty { defaultBankName as? String ?: "" },
            activationDate = payee.activationDate.orEmpty(),
            activationTime = payee.activationTime.orEmpty(),
            isDisabled = payee.isDisabled,
            onboardingEnabled = enableUpdate
        )
    }
}
