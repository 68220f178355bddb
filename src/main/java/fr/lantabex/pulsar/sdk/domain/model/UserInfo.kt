package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi

/**
 * The signed-in user as the bank knows them: the bank ([bankCode]) and the person ([personId]).
 */
data class UserInfo(val bankCode: String, val personId: String) {
    constructor(user: UserBapi) : this(user.subscriber.subscriberIdentifier.codeEtab, user.subscriber.subscriberIdentifier.personId)
}
