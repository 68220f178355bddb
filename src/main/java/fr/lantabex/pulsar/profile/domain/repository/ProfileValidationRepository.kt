/*
 * Validates an email address through a remote lookup service: the email travels in a request
 * header of a POST with an empty body, and the error code in the reply is matched to a Lookup
 * constant. The endpoint URL is resolved once, from the profile module configuration, when the
 * repository is built, and every call reuses it.
 */
package fr.lantabex.pulsar.profile.domain.repository

import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.profile.configuration.ProfileUrls
import fr.lantabex.pulsar.profile.configuration.profileModuleConfiguration
import fr.lantabex.pulsar.profile.datasource.model.DqeEmailLookupRes
import fr.lantabex.pulsar.sdk.configuration.ModuleConfiguration
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.RIADataSource
import fr.lantabex.pulsar.sdk.domain.cache.CacheManager
import fr.lantabex.pulsar.sdk.domain.repository.AbstractRepository
import io.reactivex.Single

class ProfileValidationRepository(
        cacheManager: CacheManager,
        config: PulsarConfiguration,
        private val dataSource: RIADataSource
) : AbstractRepository(cacheManager) {

    private val moduleConfiguration: ModuleConfiguration = profileModuleConfiguration(config)

    private val emailLookupUrl = moduleConfiguration.getUrl(ProfileUrls.DQE_EMAIL_LOOKUP)

    fun lookEmailUp(email: String): Single<Lookup> =
            dataSource.postResource(
                    url = emailLookupUrl,
                    typeRef = object : TypeReference<DqeEmailLookupRes>() {},
                    body = "",
                    headers = mapOf(
                            "Email" to email,
                            "Rectify" to "1"
                    )
            )
                    .map { res ->
                        Lookup.values().find {
                            // A missing lookup or error is compared as null, so it matches only a
                            // constant whose code is null. When nothing matches, error throws
                            // IllegalStateException inside map, and subscribers receive that
                            // exception as a failure of the Single rather than a value.
                            it.code == res.lookup?.error
                        } ?: error("Unknown error code")
                    }
}
