/*
 * Finds the signed-in user's legal capacity in three chained steps. It loads user data keyed by a
 * hash of the configured bank code and user id, then fetches that user's physical person, then
 * derives the capacity from the civil status. flatMap makes the person request wait for the user
 * data.
 */
package fr.lantabex.pulsar.edocumentsred.domain.repository

import fr.lantabex.pulsar.comm.bapi.model.physicalperson.PhysicalPersonBapiV3
import fr.lantabex.pulsar.comm.bapi.services.physicalperson.PhysicalPersonApi
import fr.lantabex.pulsar.comm.bapi.services.user.AuthenticatedUserApi
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi
import fr.lantabex.pulsar.sdk.domain.model.UserInfo
import fr.lantabex.pulsar.sdk.domain.model.physicalperson.CivilStatusEntity
import fr.lantabex.pulsar.sdk.ui.physicalperson.CivilStatus
import fr.lantabex.pulsar.sdk.ui.utils.hash.HashComputer
import io.reactivex.rxjava3.core.Single

/**
 * Repository is use to have access to bapi
 */
internal class EDocPhysicalBapiRepository(
    private val userApi: AuthenticatedUserApi,
    private val physicalPersonApi: PhysicalPersonApi,
    private val configuration: PulsarConfiguration,
    private val hashComputer: HashComputer
) {

    private fun fetchPhysicalPerson(user: UserInfo): Single<PhysicalPersonBapiV3> =
        physicalPersonApi.getPhysicalPerson(user.bankCode, user.personId)

    fun getPhysicalPersonLegalCapacity(): Single<String> =
        loadUserData()
            .flatMap { fetchPhysicalPerson(it) }
            .map {
                // The civil status is null when physicalPerson or identity is null, and it is
                // still passed to CivilStatusEntity. A null legal capacity becomes an empty
                // string.
                val civilStatusEntity = CivilStatusEntity(it.physicalPerson?.identity?.civilStatus)
                CivilStatus(civilStatusEntity).getLegalCapacity() ?: ""
            }

    /**
     * The hash input is bankCode and userId joined with no separator. The cast throws
     * ClassCastException, failing the Single, if the response is not a UserBapi.
     */
    private fun loadUserData(): Single<UserInfo> =
        userApi.loadUserData(hashComputer.hash(configuration.user.bankCode + configuration.user.userId))
            .map { loadUserDataResponse -> UserInfo(loadUserDataResponse as UserBapi) }

}
