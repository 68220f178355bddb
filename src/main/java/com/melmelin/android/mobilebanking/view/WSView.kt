package com.melmelin.android.mobilebanking.view

/**
 * Classe d'affichage générique d'une page
 */
interface WSView {
    /**
     * Afficher un loader à l'avant plan
     * @param[preLoad] On veut afficher le loader avant d'avoir reçu la réponse du repository
     */
    fun showLoader2(preLoad: Boolean = false)

    /**
     * Cacher le loader
     */
    fun hideLoader2()

    /**
     *Afficher les messages
     * @param[title] Titre du message
     * @param[paragraphs] Lignes du message
     */
    fun showMessages(title: String, vararg paragraphs: String)

    /**
     * Afficher un écran d'erreur
     * @param[title] Titre de l'erreur
     * @param[message] Message de l'erreur
     * @param[isTemporaryIssue] Si le problème est un problème temporaire
     */
    fun showErrorPage(title: String, message: String? = null, isTemporaryIssue: Boolean = false)

    /**
     * Cacher l'erreur
     */
    fun hideErrorPage()
    /**
     * cacher les messages
     */
    fun hideError()

    /**
     * Afficher un écran d'erreur
     * @param[message] Message de l'erreur
     */
    fun showError(message : String? = null)

    /**
     * Afficher le message d'erreur renvoyé par le serveur
     */
    fun showErrorMessage(message: String?) = showError(message)
}
