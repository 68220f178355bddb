/*
 * Loads the help interstitial from the repository and shows its title and message, falling back to
 * bundled string resources when either is null or empty. The loader is shown before the request
 * starts. On success and on failure alike, the use case is completed and an analytics page tag is
 * sent. A failure also shows an error, logs the throwable and closes the view.
 */
package fr.lantabex.pulsar.profile.ui.help

import fr.lantabex.pulsar.profile.R
import fr.lantabex.pulsar.profile.domain.repository.ProfileBapiRepository
import fr.lantabex.pulsar.profile.domain.usecase.ProfileUseCase
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.analytics.TagManager
import fr.lantabex.pulsar.sdk.utils.analytics.TagType
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.StringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.rawStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.stringFactory
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import timber.log.Timber

class HelpPresenter(
        scheduler: SchedulerProvider,
        private val repository: ProfileBapiRepository,
        private val useCase: ProfileUseCase,
        private val tagManager: TagManager
) : AbstractPresenter<HelpContract.View>(scheduler),
        HelpContract.Presenter {

    override fun loadInterstitial() {
        view.showLoading()
        // Both callbacks call useCase.complete, so the use case finishes whether the request
        // succeeds or fails; only the tag differs between the two.
        subscribe(
                single = repository.getInterstitial(),
                onSuccess = {
                    view.showTitleAndMessage(
                            title = it.title.orDefault(R.string.help_title_default),
                            message = it.message.orDefault(R.string.help_message_default)
                    )

                    useCase.complete()

                    tagManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_CHANGEMENTDENUMEROMOBILE)

                },
                onError = {
                    view.showError()

                    useCase.complete()

                    tagManager.track(TagType.PULSAR_PROFILE_PAGE_LOAD_CHANGEMENTDENUMEROMOBILEERREUR)
                    Timber.e(it)

                    view.close()
                }
        )
    }

    /**
     * Null and empty strings both fall back to the resource id, while any other text, even
     * whitespace alone, is wrapped as raw text. A title of "" therefore shows help_title_default.
     */
    fun String?.orDefault(default: Int): StringFactory =
            if (isNullOrEmpty()) stringFactory(default) else rawStringFactory(this)
}
