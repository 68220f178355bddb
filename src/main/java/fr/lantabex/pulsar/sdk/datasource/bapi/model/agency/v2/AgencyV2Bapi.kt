/*
 * Models one agency in the read-by-id response. It brings identification, opening days, contact,
 * address and local information together in one object bound by Jackson.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.v2

import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.AgencyAddressInformationsBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.AgencyCommunicationDataBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.AgencyOtherInformationBapi

/**
 * Identification and openDays default to empty instances, while the other three parts default to
 * null. Identification is read from the "identificationV2" key, not from its property name.
 */
data class AgencyV2Bapi(
    @JsonProperty("identificationV2")
    val identification: AgencyIdentificationV2Bapi? = AgencyIdentificationV2Bapi(),
    @JsonProperty("openDays")
    val openDays: AgencyOpenDaysV2Bapi? = AgencyOpenDaysV2Bapi(),
    @JsonProperty("communicationData")
    val communicationData: AgencyCommunicationDataBapi? = null,
    @JsonProperty("addressInformations")
    val addressInformations: AgencyAddressInformationsBapi? = null,
    @JsonProperty("otherInformation")
    val otherInformation: AgencyOtherInformationBapi? = null
)
