/*
 * Converts the option parameters result into the domain model, copying each field as it is, except
 * the conditions text and the option entries, which get converted.
 */
@file:JvmName("InternationalOptionParametersKt")

package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionParametersResult

/**
 * Each two-character sequence of a backslash followed by n in conditions becomes a real line
 * break, so text reading A, backslash, n, B ends up as the two lines A and B; an empty options
 * list maps to an empty list.
 */
fun InternationalOptionParametersResult.toInternationalOptionParameters() =
    InternationalOptionParameters(
        isOptionActive = isOptionActive,
        isVisaActive = isVisaActive,
        isManageOptionActive = isManageOptionActive,
        withdrawalDetail = this.withdrawalDetail,
        paymentDetail = this.paymentDetail,
        transferDetail = this.transferDetail,
        conditions = this.conditions.replace("\\n", "\n"),
        messageReason = this.messageReason,
        priceScaleUrl = this.priceScaleUrl,
        eulaUrl = this.eulaUrl,
        options = this.options.map { it.toInternationalOptionDetail() }
    )
