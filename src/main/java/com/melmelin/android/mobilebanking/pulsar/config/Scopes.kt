/*
 * Builds fixed scope strings once, at file load, by joining entries with plus signs, and exposes
 * them through getter functions.
 */
package com.melmelin.android.mobilebanking.pulsar.config

private val openIdScope = listOf(
    "openid"
).joinToString("+")

/**
 * Six BapiScope values are joined in this order with "+", separating the scopes.
 */
private val bapiScopes = listOf(
    BapiScope.TRANSFER,
    BapiScope.TRANSFER_PTOP,
    BapiScope.CARDS,
    BapiScope.PERSON,
    BapiScope.USER,
    BapiScope.ACCOUNTS
).joinToString("+")



/**
 * Holds the same string as bapiScopes, so both getters return the same value.
 */
private val defaultBapiScopes = bapiScopes

fun getBapiScopes() = bapiScopes

fun getDefaultBapiScopes(): String = defaultBapiScopes

fun getOpenIdScope() = openIdScope
