package fr.lantabex.pulsar.comm.meniga.model.merchant

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/** The period of the merchants top. */
data class MerchantsTopFilterMeniga(
    @JsonProperty("periodFrom") val periodFrom: String,
    @JsonProperty("periodTo") val periodTo: String
)

/** How the merchants top is counted and which [fields] it answers. */
data class MerchantsTopOptionsRequestMeniga(
    @JsonProperty("take") val take: Int?,
    @JsonProperty("includeTransactionCount") val includeTransactionCount: Boolean,
    @JsonProperty("ascending") val ascending: Boolean,
    @JsonProperty("fields") val fields: String
)

data class MerchantsTopRequestMeniga(
    @JsonProperty("filter") val filter: MerchantsTopFilterMeniga,
    @JsonProperty("options") val options: MerchantsTopOptionsRequestMeniga
)

/** A merchant of the top. */
class MerchantsTopResponseMeniga : MenigaResource
