package fr.lantabex.pulsar.sdkred.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdk.ui.AbstractPresenter
import fr.lantabex.pulsar.sdk.utils.scheduler.SchedulerProvider
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException

/**
 * Présenteur de base.<br>
 * se charge de la gestion centralisée des [Exception]s métier liées à l'utilisation des
 * WebServices (classe [WsBadException] et ses classes dérivées).
 */
abstract class AbstractPresenterRed<V : BaseViewRed<*>>(
        scheduler: SchedulerProvider
) : AbstractPresenter<V>(scheduler) {

    /**
     * Fonction de traitement centralisé des [Exception]s métier liées à l'utilisation des WebServices.
     * @param exception [Exception] à traiter. Si elle ne correspond à aucune exception métier
     * connue, appelle [OnWsBadExceptionListener.onUnknownError]
     * @param retryAction (optional) fonction d'action à mettre en place si l'utilisateur peut
     * réessayer l'action en cours (dans le cas d'une [WsBadException.WsBadServerErrorException])
     * @param finishAction (optional) fonction d'action à mettre en place si l'utilisateur doit
     * abandonner l'action en cours (dans le cas d'une [WsBadException.WsBadServerErrorException])
     */
    fun manageException(
            exception: Throwable,
            retryAction: ((AppCompatDialogFragment) -> Unit)? = null,
            finishAction: ((AppCompatDialogFragment) -> Unit)? = null
    ) {
        // The first matching branch wins. Any Throwable that is not one of these four types,
        // including a non-network error, goes to onUnknownError.
        when (exception) {
            is WsBadException.WsBadSessionExpiredException -> {
                view.onSessionExpired(exception)
            }
            is WsBadException.WsBadServerErrorException -> {
                // Only server errors use the optional actions, and they are forwarded unchanged.
                // Either may be null; the view chooses the fallback, such as closing the activity
                // when finishAction is null.
                view.onServerError(retryAction, finishAction)
            }
            is WsBadException.WsBadUnrecoverableException -> {
                view.onUnrecoverableError(exception)
            }
            is WsBadException.WsBadTechnicalErrorException -> {
                view.onTechnicalError(exception)
            }
            else -> view.onUnknownError()
        }
    }
}
