/*
 * Wraps an Android API level number as an ApiLevelState.
 */
package fr.lantabex.pulsar.sdk.datasource.apilevel

class AndroidApiLevelState(private val api: Int) : ApiLevelState
