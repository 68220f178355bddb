package fr.lantabex.pulsar.sdkred.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdk.authentication.datasource.SessionExpiredException
import fr.lantabex.pulsar.sdk.ui.ActionOptions
import fr.lantabex.pulsar.sdk.ui.BaseError
import fr.lantabex.pulsar.sdk.ui.BasePresenter
import fr.lantabex.pulsar.sdk.ui.MessageOptions
import fr.lantabex.pulsar.sdk.ui.MvpActivity
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toStringFactory
import fr.lantabex.pulsar.sdk.utils.resourcefactory.string.toTextFactory
import fr.lantabex.pulsar.sdkred.R
import fr.lantabex.pulsar.sdkred.domain.exception.UnknownRedException
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException

/**
 * Activité mère pour les réécritures.
 */
abstract class MvpActivityRed<V : BaseViewRed<out P>, P : BasePresenter<V>>
    : MvpActivity<V, P>(), OnWsBadExceptionListener {

    // <editor-fold desc="Gestion centralisée des exceptions métier.">

    /**
     * Méthode intermédiaire centralisée pour afficher une boîte de dialogue d'erreur
     * indiquant ne pas pouvoir réessayer une action.
     * @param finishAction fonction d'action à mettre en place après le clic sur le bouton de sortie.
     */
    private fun showErrorDialog(finishAction: (AppCompatDialogFragment) -> Unit) {
        // Single-button dialog with no way to retry: the finish label triggers finishAction.
        val messageOptions = MessageOptions(
                title = R.string.error_server_title.toStringFactory(),
                message = R.string.error_server_message.toStringFactory()
        )
        val actionOptions = ActionOptions(
                primaryLabel = R.string.error_server_finish.toStringFactory(),
                primaryAction = finishAction
        )
        showMessageDialog(messageOptions, actionOptions)
    }

    /**
     * Méthode intermédiaire centralisée pour afficher une boîte de dialogue d'erreur
     * permettant la réexécution d'une action.
     * @param retryAction fonction d'action à mettre en place après le clic sur le bouton de relance.
     * @param finishAction fonction d'action à mettre en place après le clic sur le bouton de sortie.
     */
    private fun showRetryDialog(
            retryAction: (AppCompatDialogFragment) -> Unit,
            finishAction: (AppCompatDialogFragment) -> Unit
    ) {
        val messageOptions = MessageOptions(
                title = R.string.error_server_title.toStringFactory(),
                message = R.string.error_server_message.toStringFactory()
        )
        // The primary button retries and the secondary one runs finishAction. No secondaryLabel is
        // set here.
        val actionOptions = ActionOptions(
                primaryLabel = R.string.error_server_retry.toStringFactory(),
                primaryAction = retryAction,
                secondaryAction = finishAction
        )
        showMessageDialog(messageOptions, actionOptions)
    }

    /**
     * Fonction de traitement centralisé des [WsBadException.WsBadUnrecoverableException]s.
     * @param exception [WsBadException.WsBadUnrecoverableException] à traiter
     */
    override fun onUnrecoverableError(
            exception: WsBadException.WsBadUnrecoverableException
    ) {
        // Prefer the message carried by the exception; when its error is null, fall back to the
        // default technical text.
        val labelFactory = exception.error?.toTextFactory() ?: R.string.error_technical_default.toStringFactory()
        showError(
                error = exception,
                message = labelFactory
        )
    }

    /**
     * Fonction de traitement centralisé des [WsBadException.WsBadTechnicalErrorException]s.
     * @param exception [WsBadException.WsBadTechnicalErrorException] à traiter
     */
    override fun onTechnicalError(
            exception: WsBadException.WsBadTechnicalErrorException
    ) {
        // Same fallback as onUnrecoverableError: the exception's own error first, then the default
        // technical text.
        val labelFactory = exception.error?.toTextFactory() ?: R.string.error_technical_default.toStringFactory()
        showError(
                error = exception,
                message = labelFactory
        )
    }

    /**
     * Rewrapped as the sdk's SessionExpiredException keeping only the message. The original
     * exception is not attached as its cause.
     */
    override fun onSessionExpired(exception: Exception) {
        showError(
                error = SessionExpiredException(exception.message)
        )
    }

    /**
     * Fonction de traitement centralisé des [WsBadException.WsBadServerErrorException]s.
     * @param retryAction fonction d'action à mettre en place après le clic sur le bouton relancer
     * (laisser vide si l'utilisateur ne peut pas réessayer)
     * @param finishAction (optional) fonction d'action à mettre en place si l'utilisateur doit
     * abandonner l'action en cours (par défaut, ferme l'activité)
     */
    override fun onServerError(
            retryAction: ((AppCompatDialogFragment) -> Unit)?,
            finishAction: ((AppCompatDialogFragment) -> Unit)?
    ) {
        // action de fin systématique
        val finishActionNonNull: (AppCompatDialogFragment) -> Unit = finishAction ?: { finish() }

        // A null retryAction means the user cannot retry, so only the finish button is shown. That
        // button always has an action, because finish() stands in when none is given.
        if (retryAction != null) {
            showRetryDialog(retryAction, finishActionNonNull)
        } else {
            showErrorDialog(finishActionNonNull)
        }
    }

    /**
     * The original Throwable is not passed on; showError always receives a fresh
     * UnknownRedException.
     */
    override fun onUnknownError() {
        showError(
                error = UnknownRedException()
        )
    }
    // </editor-fold>
}
