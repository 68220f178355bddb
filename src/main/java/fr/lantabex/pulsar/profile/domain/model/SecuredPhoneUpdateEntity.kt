/*
 * Turns an interaction response into a result code, a label and an accepted flag.
 */
package fr.lantabex.pulsar.profile.domain.model

import fr.lantabex.pulsar.comm.bapi.model.InteractionResponseBapi

data class SecuredPhoneUpdateEntity(
    val securedPhoneUpdateEntityResponse: SecuredPhoneUpdateEntityResponse,
    val label: String,
    val accepted: Boolean
) {
    /**
     * A null response or null code gives UNKNOWN, a null label gives an empty label, and accepted
     * stays false unless passed.
     */
    constructor(
        securedPhoneResponseBapi: InteractionResponseBapi?,
        accepted: Boolean = false
    ) : this(
        securedPhoneUpdateEntityResponse = SecuredPhoneUpdateEntityResponse.fromCode(
            code = securedPhoneResponseBapi?.code ?: ""
        ),
        label = securedPhoneResponseBapi?.label ?: "",
        accepted = accepted
    )

}
