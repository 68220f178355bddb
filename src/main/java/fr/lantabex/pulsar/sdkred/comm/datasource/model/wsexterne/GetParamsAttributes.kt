/*
 * Holds a parameter code with its attribute list and reads named attributes by matching each
 * ParamAttributeKey label against the attribute keys, giving an empty string when nothing matches.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

data class GetParamsAttributes(
    var code: String?,
    var attributes: List<GetParamsAttributeResult>? = mutableListOf()
) {

    val information: ParamsInformation
        get() = ParamsInformation(
            title = getAttributeOrEmpty(ParamAttributeKey.INFORMATION_TITLE),
            message = getAttributeOrEmpty(ParamAttributeKey.INFORMATION_MESSAGE)
        )

    val url: String
        get() = getAttributeOrEmpty(ParamAttributeKey.URL)

    private fun getAttributeOrEmpty(key: ParamAttributeKey): String {
        // The first attribute whose key equals the label wins; a null list, no match or a null
        // value all yield "".
        return attributes?.firstOrNull { attribute -> attribute.key == key.label }?.value.orEmpty()
    }
}
