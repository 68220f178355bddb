package fr.lantabex.pulsar.internationaloptionred.domain.model

/**
 * The parameters of international option
 *
 */
data class InternationalOptionParameters(
    val isOptionActive: Boolean = false,
    val isVisaActive: Boolean = false,
    val isManageOptionActive: Boolean = false,
    val withdrawalDetail: String = "",
    val paymentDetail: String = "",
    val transferDetail: String = "",
    val conditions: String = "",
    val messageReason: String = "",
    val priceScaleUrl: String = "",
    val eulaUrl: String = "",
    val options: List<InternationalOptionDetail> = arrayListOf()
)
