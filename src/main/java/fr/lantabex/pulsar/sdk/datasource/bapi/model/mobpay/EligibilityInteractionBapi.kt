package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalInteractionResource
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalResourceList

/**
 * @property characteristics: a list of EligibilityBapi.
 * Exemple:
 * {
 *   "schemaVersion":"0",
 *   "_links": {
 *       "self": "<URI of the API>"
 *     },
 *   "characteristics":[
 *     {
 *       "cardId": "DER1NS8old",
 *       "digitalProviders": [
 *          {
 *              "digitalProviderId": {
 *                  "id": "OEM123"
 *              },
 *              "digitalProviderLabel": "Samsung Pay",
 *              "digitalEligibilityIndicator": true,
 *              "reasons": null
 *          },
 *
 *          {
 *              "digitalProviderId": {
 *                  "id": "OEM126"
 *              },
 *              "digitalProviderLabel": "Goodgle Pay",
 *              "digitalEligibilityIndicator": true,
 *              "reasons": null
 *          }
 *     ]
 *   }
 * }
 */
data class EligibilityInteractionBapi @JsonCreator constructor(
        @JsonProperty("characteristics") val characteristics: HalResourceList<EligibilityBapi>?
) : HalInteractionResource()
