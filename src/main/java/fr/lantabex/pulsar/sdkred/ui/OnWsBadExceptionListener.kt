package fr.lantabex.pulsar.sdkred.ui

import androidx.appcompat.app.AppCompatDialogFragment
import fr.lantabex.pulsar.sdkred.domain.exception.WsBadException

/**
 * Interface de gestion centralisée des exceptions métier liées à l'utilisation des webservices.
 *
 * Cette interface contient les méthodes déclenchées automatiquement en fonction de l'erreur
 * renvoyée. Chaque implémentation peut mettre en place la réaction adaptée au cas observé.
 */
interface OnWsBadExceptionListener {

    /**
     * Cette méthode est appelée sur réception d'une réponse d'erreur irrécupérable dans le WebService.
     * @param exception [WsBadException.WsBadUnrecoverableException] attrapée, à traiter
     */
    fun onUnrecoverableError(exception: WsBadException.WsBadUnrecoverableException)

    /**
     * Cette méthode est appelée sur réception d'une réponse d'erreur technique dans le WebService.
     * @param exception [WsBadException.WsBadTechnicalErrorException] attrapée, à traiter
     */
    fun onTechnicalError(exception: WsBadException.WsBadTechnicalErrorException)

    /**
     * Cette méthode est appelée sur réception d'une réponse d'erreur "session expirée" dans le WebService.
     * @param exception [Exception] attrapée, à traiter
     */
    fun onSessionExpired(exception: Exception)

    /**
     * Cette méthode est appelée sur réception d'une réponse d'erreur sur le serveur.
     * Lui sont passée en paramètre les actions de fin et de relance
     * permettant de gérer le choix d'interaction de l'utilisateur suite à l'erreur renvoyée.
     * @param retryAction fonction d'action à mettre en place après le clic sur le bouton relancer
     * (laisser vide si l'utilisateur ne peut pas réessayer)
     * @param finishAction fonction d'action à mettre en place après le clic sur le bouton sortir
     * (optionnelle)
     */
    fun onServerError(
            retryAction: ((AppCompatDialogFragment) -> Unit)?,
            finishAction: ((AppCompatDialogFragment) -> Unit)?
    )

    /**
     * Cette méthode est appelée sur réception d'une erreur inconnue.
     */
    fun onUnknownError()
}
