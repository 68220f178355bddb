/*
 * Checks whether the session ID held by the shared Singleton's authent is still active, and
 * reports a lost session only by throwing.
 */
package com.melmelin.android.mobilebanking.pulsar.auth

import com.melmelin.android.mobilebanking.commons.log.Logger
import com.melmelin.android.mobilebanking.commons.proxy.facade.Dialogue
import com.melmelin.android.mobilebanking.utils.Singleton

/**
 * Check session availability
 *
 */
class PulsarKeepAliveSessionListener {

    @Throws(Exception::class)
    fun checkSessionActive() {
        Logger.logTrace("PulsarKeepAliveSessionListener", "keepAlive")
        val authent = Singleton.getInstance().authent
        if (!Dialogue.thread_getIsSessionActive
                .getIsSessionActive(authent.sessionID))
            // This is a plain Exception, not a specific type, so callers must catch Exception to
            // handle a missing session.
            throw Exception("No session found")
    }
}
