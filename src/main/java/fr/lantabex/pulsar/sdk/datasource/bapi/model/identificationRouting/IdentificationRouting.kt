/*
 * Wraps one string, data, in a HAL resource built through a Jackson creator constructor.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi.model.identificationRouting

import com.fasterxml.jackson.annotation.JsonCreator
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResource

data class IdentificationRouting @JsonCreator constructor(
  val data: String
) : HalResource()
