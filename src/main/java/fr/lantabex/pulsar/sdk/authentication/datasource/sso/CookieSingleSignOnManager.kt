package fr.lantabex.pulsar.sdk.authentication.datasource.sso

import fr.lantabex.pulsar.sdk.authentication.datasource.SessionManager

/**
 * The single sign-on cookie that lets the bank's web pages open in the user's session: the
 * session's access token, or null when the user is not signed in.
 */
class CookieSingleSignOnManager(private val sessionManager: SessionManager) {
    fun token(): String? =
        if (sessionManager.isAuthenticated()) "access_token=${sessionManager.getCurrentAccessTokenOrRefreshIfNeeded().blockingGet()}"
        else null
}
