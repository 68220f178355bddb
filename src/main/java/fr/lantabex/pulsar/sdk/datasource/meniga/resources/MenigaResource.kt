/*
 * Marks types a MenigaDataSource may decode; it adds nothing to RestResource.
 */
package fr.lantabex.pulsar.sdk.datasource.meniga.resources

interface MenigaResource : fr.lantabex.pulsar.comm.RestResource
