/*
 * Resolves the customer's agency through requests chained on one Single. The user data gives the
 * person id, the person gives the agency id, and the agency is then read by that id. Any failure,
 * including a missing agency id, ends the Single with an error.
 */
package fr.lantabex.pulsar.contact.domain.repository

import fr.lantabex.pulsar.comm.RouteResolver
import fr.lantabex.pulsar.comm.bapi.services.org.OrgRoutes
import fr.lantabex.pulsar.comm.bapi.services.person.PersonRoutes
import fr.lantabex.pulsar.sdk.datasource.bapi.BAPIDataSource
import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.ReadAgenciesByAgencyIdResponseBapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.agency.v2.AgencyV2Bapi
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v2.PersonIdentificationBapiV2
import fr.lantabex.pulsar.sdk.datasource.bapi.model.person.v3.PersonBapiV3
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import io.reactivex.Single

/**
 * The customer's agency and adviser: the person (its identification names both), then the agency
 * it names (identity, address, contact data and opening days).
 */
class ContactAgencyRepository(
    private val userRepository: UserBapiRepository,
    private val dataSource: BAPIDataSource,
    private val router: RouteResolver
) {

    /**
     * Pairs the person's identification with the agency so callers get both from one subscription.
     */
    class ContactAgency(val identification: PersonIdentificationBapiV2, val agency: AgencyV2Bapi)

    fun getAgency(): Single<ContactAgency> = userRepository.loadUserData()
        .flatMap { dataSource.getResource<PersonBapiV3>(router.resolve(PersonRoutes.PERSONS_V3, it.personId)) }
        .flatMap { person ->
            val identification = person.identification ?: PersonIdentificationBapiV2()
            // Throwing inside flatMap turns a missing agency, agency id or id into an error of the
            // returned Single. A missing identification is replaced by a default-constructed one
            // before this line.
            val agencyId = identification.agency?.agencyId?.id ?: throw IllegalStateException("No agency")
            dataSource.getResource<ReadAgenciesByAgencyIdResponseBapi>(router.resolve(OrgRoutes.AGENCIES_AGENCYIDV3, agencyId))
                .map { ContactAgency(identification, it.agency) }
        }
}
