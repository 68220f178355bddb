package fr.lantabex.pulsar.sdk.domain.model

import fr.lantabex.pulsar.sdk.datasource.bapi.model.user.UserBapi

/**
 * The signed-in user as the BAPI user resource gives it: the bank (entity) code and person id of
 * its subscriber.
 */
class UserInfo(user: UserBapi) {
    val bankCode: String = user.subscriber.subscriberIdentifier.codeEtab
    val personId: String = user.subscriber.subscriberIdentifier.personId
}
