package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.pdcsetting

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.RestResource

/** The filters of a setting code. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FilterSettingsMyApi(@JsonProperty("items") val items: List<FilterSettingMyApi> = emptyList()) : RestResource

/** A filter value: its code and label. */
@JsonIgnoreProperties(ignoreUnknown = true)
class FilterSettingMyApi(
    @JsonProperty("code") val code: String = "",
    @JsonProperty("label") val label: String = ""
)
