package fr.lantabex.pulsar.transfer.domain.model

/** What the bank adds to a transfer of a given kind (fees and delay, notices). */
sealed class TransferInformation

data class TransferIPInformation(
    val feeAmount: Amount = Amount(),
    val transferExecutionDelay: String? = null,
    val additionalInformation: String? = null
) : TransferInformation()

data class TransferPtoPInformation(val additionalInformation: String? = null) : TransferInformation()

data class TransferRevolvingCreditInformation(val additionalInformation: String? = null) : TransferInformation()

data class TransferWiseInformation(val additionalInformation: String? = null) : TransferInformation()

/** The information blocks of a transfer, in the order the bank gives them. */
class TransferDetailInformation : ArrayList<TransferInformation>() {
    val ipInformation: TransferIPInformation? get() = filterIsInstance<TransferIPInformation>().firstOrNull()
}

/** The creditor reference of a SEPA transfer. */
data class SepaInformation(val accountCreditRef: String = "")
