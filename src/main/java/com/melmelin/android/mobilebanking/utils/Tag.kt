/*
 * Every public call ends in one of two private senders: event() passes the name to Tealium's
 * trackEvent and page() passes it to trackView. The many aliases differ only in which sender they
 * reach, and all build the same data map from their labels. The constructor is private, so the
 * companion's tracker is the only Tag. The companion's functions forward a subset of the calls, so
 * Kotlin callers can write Tag.track(...) without naming the object.
 */
package com.melmelin.android.mobilebanking.utils

import android.content.Context
import com.tealium.library.Tealium

/**
 * Tagging of screens (page views) and user events, sent to the Tealium instance
 * "tealium_instance" that the app and the developer tools create. Each call names the tag; the
 * optional labels (a chapter, a product label, messages) go along as "tag_label". Without that
 * instance nothing is sent. The callers reach one tracker under several names: Tag.tracker,
 * Tag.instance, Tag.INSTANCE and the companion functions.
 */
class Tag private constructor() {

    /**
     * Event-style names: each of these reaches event() with the same name and labels.
     */
    fun track(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun trackEvent(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun trackClick(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun trackWithLabel(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun trackWithChapter(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun sendEvent(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun sendEventWithLabel(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun sendTag(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun send(name: String, context: Context?, vararg labels: String) = event(name, labels)
    fun tag(name: String, context: Context?, vararg labels: String) = event(name, labels)

    fun trackPage(name: String, context: Context?, vararg labels: String) = page(name, labels)
    fun trackScreen(name: String, context: Context?, vararg labels: String) = page(name, labels)
    fun trackscreen(name: String, context: Context?, vararg labels: String) = page(name, labels)
    fun sendPageTag(name: String, context: Context?, vararg labels: String) = page(name, labels)
    /**
     * With no labels the data map is empty, so the view is sent with its name alone.
     */
    fun sendPage(name: String) = page(name, emptyArray())

    /**
     * Labels are joined by single spaces: ("Comptes", "Virement") gives tag_label "Comptes
     * Virement". With no labels the map has no tag_label key at all, rather than an empty one.
     */
    private fun data(labels: Array<out String>): Map<String, String> =
        if (labels.isEmpty()) emptyMap() else mapOf("tag_label" to labels.joinToString(" "))

    private fun event(name: String, labels: Array<out String>) {
        // getInstance gives null until an instance with that name exists, and the ?. then drops
        // the tag without an error.
        Tealium.getInstance(INSTANCE_NAME)?.trackEvent(name, data(labels))
    }

    private fun page(name: String, labels: Array<out String>) {
        Tealium.getInstance(INSTANCE_NAME)?.trackView(name, data(labels))
    }

    companion object {
        const val INSTANCE_NAME = "tealium_instance"

        @JvmField val tracker = Tag()
        /**
         * instance and INSTANCE are the same object as tracker, not copies, so all three names
         * reach one Tag.
         */
        @JvmField val instance = tracker
        @JvmField val INSTANCE = tracker

        /**
         * The spread operator passes the caller's labels on as the member's vararg list.
         */
        fun track(name: String, context: Context?, vararg labels: String) = tracker.track(name, context, *labels)
        fun trackEvent(name: String, context: Context?, vararg labels: String) = tracker.trackEvent(name, context, *labels)
        fun trackWithChapter(name: String, context: Context?, vararg labels: String) = tracker.trackWithChapter(name, context, *labels)
        fun trackPage(name: String, context: Context?, vararg labels: String) = tracker.trackPage(name, context, *labels)
        fun sendTag(name: String, context: Context?, vararg labels: String) = tracker.sendTag(name, context, *labels)
        fun sendEvent(name: String, context: Context?, vararg labels: String) = tracker.sendEvent(name, context, *labels)
        fun sendEventWithLabel(name: String, context: Context?, vararg labels: String) = tracker.sendEventWithLabel(name, context, *labels)
    }
}
