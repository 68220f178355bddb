/*
 * The title and message that GetParamsAttributes.information reads from its attributes.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

data class ParamsInformation(
    val title: String,
    val message: String
)
