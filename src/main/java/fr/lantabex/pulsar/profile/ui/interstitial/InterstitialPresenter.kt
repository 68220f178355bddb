/*
 * Drives the interstitial screen. start shows loading, fetches the media list from the profile use
 * case and gives it to the view, closing the view on error. The view then reports the user's
 * answer through onAccepted or onRefused, which branch on the constant to open the help form,
 * close, or dismiss and confirm the mobile phone, tracking analytics events along the way.
 */
package fr.lantabex.pulsar.profile.ui.interstitial

import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.profile.ui.main.adapters.MobilePhoneEntry
import fr.lantabex.pulsar.profile.ui.model.Media
import fr.lantabex.pulsar.profile.ui.model.MobilePhone
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider

import timber.log.Timber

/**
 * Implementation of [InterstitialContract.Presenter].
 *
 * @see AbstractPresenter
 * @see InterstitialContract
 */
class InterstitialPresenter(
        scheduler: SchedulerProvider,
        private val useCase: ProfileUseCase,
        private val tagManager: TagManager
) : AbstractPresenter<InterstitialContract.View>(scheduler), InterstitialContract.Presenter {

    /**
     * Start the process for creating phone number.
     */
    private fun handleMobileCreate() {
        showMobileForm()
        tagManager.track(TagType.PULSAR_PROFILE_CLICK_EVENT_NUMERONONENREGISTRE_RENSEIGNEMENTNUMERO)
    }


    /**
     * Track the event, dismiss the view and notify the use case.
     */
    private fun handleMobileUpdate() {
        tagManager.track(TagType.PULSAR_PROFILE_CLICK_EVENT_VERIFICATION_NUMEROAJOUR_NUMEROAJOUR)
        getView().dismiss()
        useCase.confirmMobilePhone()
    }

    /**
     * Show the form of adding or updating a mobile phone.
     */
    private fun showMobileForm() {
        getView().navigateToHelp()
    }

    /** Close the view. */
    private fun closeView() {
        getView().close()
    }

    /** Show the form for updating mobile phone. */
    private fun showMobileUpdateForm() {
        showMobileForm()
    }

    override fun findMedia(medias: List<Media>, ite: InterstitialTypeEnum?): Media? {
        // Only MOBILE is resolved, and a null or other type selects null media. For MOBILE, the
        // first MobilePhone in the list, or null, is wrapped in an entry and read back.
        val media = when (ite) {
            InterstitialTypeEnum.MOBILE -> MobilePhoneEntry(medias.find { it is MobilePhone },
                    hasSecuredMobile(medias)).media
            else -> null
        }
        useCase.selectMedia(media)
        // Returns what the use case holds as selected rather than the local value, so the caller
        // sees whatever the use case stored.
        return useCase.getSelectedMedia()
    }

    override fun onRefused(interstitial: InterstitialEnum) {
        when (interstitial) {
            InterstitialEnum.MOBILE_CREATE -> closeView()
            InterstitialEnum.MOBILE_UPDATE -> showMobileUpdateForm()
            else -> {
            }
        }
        // This event is tracked on every refusal, for either constant.
        tagManager.track(TagType.PULSAR_PROFILE_CLICK_EVENT_VERIFICATION_NUMEROAJOUR_BESOINMISAJOUR)
    }

    override fun start() {
        getView().showLoading()
        subscribe(
                useCase.getMedias(),
                { list -> getView().displayInterstitial(list) },
                {
                    // A failed load closes the screen instead of leaving it in the loading state.
                    Timber.e(it)
                    getView().close()
                })
    }

    override fun onAccepted(interstitial: InterstitialEnum) {
        when (interstitial) {
            InterstitialEnum.MOBILE_CREATE -> handleMobileCreate()
            InterstitialEnum.MOBILE_UPDATE -> handleMobileUpdate()
            else -> {
            }
        }
    }

    /**
     * @return True if MobilePhone is present in [list] and is Secure.
     */
    private fun hasSecuredMobile(list: List<Media>): Boolean {
        // For example, a list whose first MobilePhone has isSecuredOperations false gives false. A
        // list with no MobilePhone also gives false, because null fails the type check.
        return list.find { it is MobilePhone }.let {
            it is MobilePhone && it.isSecuredOperations
        }
    }
}
