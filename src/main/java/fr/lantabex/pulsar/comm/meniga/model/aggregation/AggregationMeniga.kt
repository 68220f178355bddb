package fr.lantabex.pulsar.comm.meniga.model.aggregation

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.sdk.datasource.meniga.model.KeyValueMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.model.aggregation.AuthenticateParameterMeniga
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaResource

/**
 * An account or card that an added bank's connection holds, as the aggregation lists it.
 */
data class RealmUserAccountResponseMeniga @JsonCreator constructor(
    @JsonProperty("accountIdentifier") val accountIdentifier: String? = null,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("accountExists") val accountExists: Boolean? = null,
    @JsonProperty("accountParameters") val accountParameters: List<KeyValueMeniga>? = null,
    @JsonProperty("accountTypeId") val accountTypeId: Int? = null,
    @JsonProperty("accountBalance") val accountBalance: Double? = null
) : MenigaResource

/**
 * An account of the added bank that the user chose to see in the app.
 */
data class AuthorizedProductMeniga(
    @JsonProperty("accountIdentifier") val accountIdentifier: String
)

/**
 * An account of the added bank that the user chose, with its parameters, name and type.
 */
data class AuthorizeAccountInfosMeniga(
    @JsonProperty("parameters") val parameters: List<KeyValueMeniga>,
    @JsonProperty("accountIdentifier") val accountIdentifier: String,
    @JsonProperty("name") val name: String?,
    @JsonProperty("accountTypeId") val accountTypeId: Int?
)

/**
 * The label and owner (or card holder) that the user gives an aggregated account.
 */
data class UpdateAccountMeniga(
    @JsonProperty("parameters") val parameters: List<AuthenticateParameterMeniga>,
    @JsonProperty("name") val name: String
)

/** The aggregation's terms of use. */
class MenigaTerms : MenigaResource

/** Where the synchronisation of the added banks stands. */
class SynchronizationStatusMeniga : MenigaResource
