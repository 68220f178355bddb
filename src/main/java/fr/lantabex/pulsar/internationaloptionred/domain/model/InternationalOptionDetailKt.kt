/*
 * Copies each of the ten fields of an option details result by name into the domain detail,
 * without transformation, so the result's types must match the model's.
 */
package fr.lantabex.pulsar.internationaloptionred.domain.model

import fr.lantabex.pulsar.sdkred.comm.datasource.model.international_option.InternationalOptionDetailsResult

fun InternationalOptionDetailsResult.toInternationalOptionDetail(): InternationalOptionDetail = InternationalOptionDetail(
    id = id,
    label = label,
    withdrawalCountInfo = withdrawalCountInfo,
    paymentCountInfo = paymentCountInfo,
    transferCountInfo = transferCountInfo,
    commitmentDuration = commitmentDuration,
    price = price,
    youthPriceInfo = youthPriceInfo,
    specialOfferStartInfo = specialOfferStartInfo,
    specialOfferDurationInfo = specialOfferDurationInfo,
)
