package fr.lantabex.pulsar.profile.domain.usecase

import fr.lantabex.pulsar.profile.domain.repository.Lookup
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.profile.domain.repository.ProfileValidationRepository
import fr.lantabex.pulsar.profile.ui.controller.InterstitialUserPreferencesWrapper
import fr.lantabex.pulsar.profile.ui.model.Email
import fr.lantabex.pulsar.profile.ui.model.LandLinePhone
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.profile.ui.model.mediaOf
import fr.lantabex.pulsar.sdk.configuration.PulsarConfiguration
import fr.lantabex.pulsar.sdk.datasource.repository.UserBapiRepository
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The profile's media: the one the user chose to update ([selectMedia], read by the update
 * screens' presenter), its update on the person routes and the email check; the end of the
 * mobile interstitial, which the onboarding then shows no more to this subscriber.
 */
class ProfileUseCase(
    private val repository: ProfileBapiRepository,
    private val validationRepository: ProfileValidationRepository,
    private val userRepository: UserBapiRepository,
    private val interstitialPreferences: InterstitialUserPreferencesWrapper,
    private val configuration: PulsarConfiguration
) {
    private var selectedMedia: Media? = null

    fun selectMedia(media: Media?) {
        selectedMedia = media
    }

    fun currentMedia(): Media = selectedMedia ?: throw IllegalStateException("No media selected")

    fun getSelectedMedia(): Media? = selectedMedia

    /** The person's email, mobile and land line, as the person routes give them. */
    fun getMedias(): Single<List<Media>> = userRepository.loadUserData()
        .flatMap { repository.getPersonsMedias(it) }
        .map { medias -> medias.mapNotNull { mediaOf(it) } }

    /** The customer says the mobile shown is the right one: the interstitial is done. */
    fun confirmMobilePhone() = complete()

    /** The interstitial has been gone through: it is not shown again to the signed-in subscriber. */
    fun complete() = interstitialPreferences.markDisplayed(configuration.user.id)

    /**
     * Sends [media] with its new value (a land line with its [phoneCode]): a media that the server
     * has not numbered yet is created, the others are replaced.
     */
    fun updateMedia(media: Media, phoneCode: String): Completable = userRepository.loadUserData().flatMapCompletable { user ->
        val bapi = when (media) {
            is Email -> media.bapi.copy(reference = media.address)
            is MobilePhone -> media.bapi.copy(reference = media.number)
            is LandLinePhone -> media.bapi.copy(reference = media.number, phoneCountryCode = phoneCode)
        }
        if (bapi.mediaId == null) repository.postPersonsMedia(bapi, user).ignoreElement()
        else repository.putPersonsMedia(bapi, user)
    }.doOnComplete { repository.invalidatePersonsCache() }

    fun lookupEmail(email: String): Single<Lookup> = validationRepository.lookEmailUp(email)
}
