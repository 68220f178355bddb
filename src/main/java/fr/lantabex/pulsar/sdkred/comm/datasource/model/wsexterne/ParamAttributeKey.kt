/*
 * Each constant's label is the key string compared against attribute clef values.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

enum class ParamAttributeKey(
    val label: String
) {
    URL("URL"),
    INFORMATION_TITLE("POPIN_TITLE"),
    INFORMATION_MESSAGE("POPIN_DESCRIPTION")
}
