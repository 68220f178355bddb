package fr.lantabex.pulsar.profilesdk.domain.usecase

import fr.lantabex.pulsar.comm.bapi.services.physicalperson.PhysicalPersonApi
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profile.ui.model.PostalAddress
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import fr.lantabex.pulsar.sdk.domain.model.physicalperson.CivilStatusEntity
import fr.lantabex.pulsar.sdk.ui.physicalperson.CivilStatus
import fr.lantabex.pulsar.sdk.ui.physicalperson.canUpdateAddress
import io.reactivex.rxjava3.core.Single

/**
 * The profile's data from the person routes: the civil status (physical person), the legal
 * situation (the person's identification), the postal address and the media ([profileUseCase]
 * keeps the medium chosen for an update).
 */
class ProfileSdkUseCase(
    private val profileUseCase: ProfileUseCase,
    private val repository: ProfileBapiRepository,
    private val userRepository: UserBapiRepository,
    private val physicalPersonApi: PhysicalPersonApi
) {

    fun getCivilStatus(): Single<CivilStatus> = userRepository.loadUserData().toV3()
        .flatMap { physicalPersonApi.getPhysicalPerson(it.bankCode, it.personId) }
        .map { CivilStatus(CivilStatusEntity(it.physicalPerson?.identity?.civilStatus)) }

    /** Only a customer who may change his own details updates his mobile. */
    fun checkMobileUpdateEligibility(civilStatus: CivilStatus?, number: String): Single<Boolean> =
        Single.just(canUpdateAddress(civilStatus))

    fun selectMediaToUpdate(media: Media?) = profileUseCase.selectMedia(media)

    /** The postal address (its lines in one text; null when the person has none) and the media. */
    fun getContactInformation(): Single<Pair<PostalAddress?, List<Media>>> = userRepository.loadUserData()
        .flatMap { repository.getPersonsPostalAddress(it) }
        .map { addresses ->
            val lines = addresses.firstOrNull()?.addressId?.addressIdentification?.address?.location
            listOfNotNull(lines?.filter { it.isNotBlank() }?.joinToString("\n")?.let(::PostalAddress))
        }
        .toV3()
        .zipWith(getMedias()) { address, medias -> address.firstOrNull() to medias }

    /** The code of the person's legal situation ("1" for a sole trader), empty when none is given. */
    fun getUserLegalSituationCode(): Single<String> = userRepository.loadUserData()
        .flatMap { repository.getPerson(it) }
        .map { it.identification?.legalSituation?.code.orEmpty() }
        .toV3()

    /** No route of the app gives a professional address. */
    fun getProfessionalAddress(): Single<PostalAddress> = Single.error(NoSuchElementException("No professional address"))

    fun getMedias(): Single<List<Media>> = profileUseCase.getMedias().toV3()

    fun findMobilePhone(medias: List<Media>): MobilePhone? = medias.filterIsInstance<MobilePhone>().firstOrNull()

    private fun <T : Any> io.reactivex.Single<T>.toV3(): Single<T> =
        Single.create { emitter ->
            val disposable = subscribe(emitter::onSuccess, emitter::onError)
            emitter.setCancellable { disposable.dispose() }
        }
}
