package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.parametre

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import fr.lantabex.pulsar.comm.RestResource

/** A parameter category. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ParameterTypologyItem

/** The execution date of an order type. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadDateExecutionV1MyApi : RestResource
