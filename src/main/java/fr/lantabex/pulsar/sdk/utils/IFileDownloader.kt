/*
 * Declares an interface with no members, so implementers provide nothing.
 */
package fr.lantabex.pulsar.sdk.utils

interface IFileDownloader
