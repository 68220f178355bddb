package fr.lantabex.pulsar.sdk.domain.repository.customer

import android.content.SharedPreferences
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The customer's synthesis view as kept in [preferences] (JSON under [KEY]); none when nothing is
 * kept or it cannot be read.
 */
class CustomerSynthesisPreferencesWrapper(
    private val preferences: SharedPreferences,
    private val objectMapper: ObjectMapper
) {
    fun getCustomerSynthesisView(): CustomerSynthesisViewPreference? =
        preferences.getString(KEY, null)?.let {
            runCatching { objectMapper.readValue(it, CustomerSynthesisViewPreference::class.java) }.getOrNull()
        }

    companion object {
        const val KEY = "customer_synthesis_view"
    }
}

@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerSynthesisViewPreference(
    @JsonProperty("identification") val identification: CustomerSynthesisViewIdentification? = null
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerSynthesisViewIdentification(
    @JsonProperty("customerSynthesisViewId") val customerSynthesisViewId: CustomerSynthesisViewId? = null
)

/** The view's ids; [coreId] is also the customer's digital box id. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CustomerSynthesisViewId(@JsonProperty("coreId") val coreId: String? = null)
