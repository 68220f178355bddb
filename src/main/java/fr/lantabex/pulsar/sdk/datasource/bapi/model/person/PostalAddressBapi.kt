/*
 * Maps a JSON postal address object onto an immutable data class that extends HalSingleResource,
 * with Jackson building it through the annotated constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.person

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.IdBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.ShortTypologyBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * Every property is nullable, so an explicit JSON null stays null, while a Kotlin call that omits
 * an argument gets an empty IdBapi, an empty-coded typology or "" instead.
 */
data class PostalAddressBapi @JsonCreator constructor(
    @JsonProperty("addressId") val addressId: IdBapi? = IdBapi(),
    @JsonProperty("addressType") val addressType: ShortTypologyBapi? = ShortTypologyBapi("", ""),
    @JsonProperty("address") val address: AddressBapi? = AddressBapi(),
    @JsonProperty("town") val town: String? = "",
    @JsonProperty("townLabel") val townLabel: String? = "",
    @JsonProperty("checkDate") val checkDate: String? = "",
    @JsonProperty("checkStatus") val checkStatus: ShortTypologyBapi? = ShortTypologyBapi("", "")
) : HalSingleResource()
