package fr.lantabex.pulsar.comm

/**
 * A REST route; each module's route enum implements it and pairs its constants with paths. A
 * route whose address is a setting names that setting's key in [paramKey].
 */
interface RouteKey {
    val paramKey: String? get() = null
}
