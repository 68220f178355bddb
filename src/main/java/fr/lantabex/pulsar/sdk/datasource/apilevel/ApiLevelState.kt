/*
 * Empty marker interface that AndroidApiLevelState implements.
 */
package fr.lantabex.pulsar.sdk.datasource.apilevel

interface ApiLevelState
