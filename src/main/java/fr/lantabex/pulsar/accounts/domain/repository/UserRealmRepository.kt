/*
 * Declares one RxJava Single read that emits the user's realms.
 */
package fr.lantabex.pulsar.accounts.domain.repository

import fr.lantabex.pulsar.accounts.domain.model.UserRealms

import io.reactivex.Single

interface UserRealmRepository {
    fun getUserRealms(): Single<UserRealms>
}
