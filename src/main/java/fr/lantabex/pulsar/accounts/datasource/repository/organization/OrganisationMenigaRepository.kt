/*
 * Binds configuration, a Meniga data source and the shared cache manager to the
 * OrganizationRepository contract. Its body declares no members, so its behaviour beyond
 * construction comes from what it inherits.
 */
package fr.lantabex.pulsar.accounts.datasource.repository.organization

import fr.lantabex.pulsar.accounts.domain.repository.OrganizationRepository
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.meniga.resources.MenigaDataSource
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository

/**
 * cacheManager goes straight to AbstractRepository, while the other two arguments are kept as
 * private fields.
 */
class OrganisationMenigaRepository(
        private val pulsarConfiguration: PulsarConfiguration,
        cacheManager: CacheManager,
        private val menigaDatasource: MenigaDataSource,
) : AbstractRepository(cacheManager), OrganizationRepository
