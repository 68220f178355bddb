/*
 * Turns a GetParamsResult into GetParamsAttributes; a null resultData gives a null code and null
 * attributes.
 */
@file:JvmName("GetParamsAttributesKt")

package fr.lantabex.pulsar.sdkred.comm.datasource.model.wsexterne

fun GetParamsResult.toDomain(): GetParamsAttributes {
    return GetParamsAttributes(code = resultData?.code, attributes = resultData?.attributes)
}
