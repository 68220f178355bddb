package fr.lantabex.pulsar.sdk.utils.analytics

/**
 * Sends the analytics tags of the screens. A tag is a page load or a click, named by a key such as
 * "comptes_application_Pageload_synthese" or by a [TagType], with optional key/value details.
 *
 * Every sending method ends in [track]; the other names are the ones the screens use.
 */
interface TagManager {

    fun track(tag: String, vararg params: Pair<String, Any?>)

    /**
     * The visitor id that web pages opened by the app share with it.
     */
    fun visitorId(): String

    /**
     * The cookie that hands the visitor id to web pages.
     */
    fun tealiumValue(): String = "tealium_visitor_id=${visitorId()}"

    fun track(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)

    fun trackEvent(tag: String, vararg params: Pair<String, Any?>) = track(tag, *params)

    fun trackEvent(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)

    fun trackPage(tag: String, vararg params: Pair<String, Any?>) = track(tag, *params)

    fun trackPage(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)

    fun sendTag(tag: String, vararg params: Pair<String, Any?>) = track(tag, *params)

    fun sendTag(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)

    fun tag(tag: String, vararg params: Pair<String, Any?>) = track(tag, *params)

    fun tag(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)

    fun tagPage(tag: String, vararg params: Pair<String, Any?>) = track(tag, *params)

    fun trigTag(type: TagType, vararg params: Pair<String, Any?>) = track(type.fieldName, *params)
}

/** [TagManager.trackEvent], in the form some presenters call it. */
fun TagManager.trackEvent(pageName: String, parameters: Array<out Pair<String, Any?>>) = trackEvent(pageName, *parameters)
