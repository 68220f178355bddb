package fr.lantabex.pulsar.sdk.datasource.bapi.model.mobpay

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * @property cardId : card PK used by the API
 * @property digitalProviders: a list of DigitalProviderBapi.
 * Exemple:
 * "digitalProviders": [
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
 * }
 */
data class EligibilityBapi @JsonCreator constructor(
        @JsonProperty("cardId") var cardId: String? = null,
        @JsonProperty("digitalProviders") val digitalProviders: List<DigitalProviderBapi>? = null
)
