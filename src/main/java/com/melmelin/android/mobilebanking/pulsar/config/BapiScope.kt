/*
 * Groups API permission scopes by feature area. Each constant holds its scopes as one plus-joined
 * string.
 */
package com.melmelin.android.mobilebanking.pulsar.config

enum class BapiScope(private val scopeList: String) {

    TRANSFER("readTransfer+manageTransfer"),

    TRANSFER_PTOP("managePaylibP2P+managePaylibCreditor+searchAccount"),

    CARDS("readCard+manageCard+readDigitalServiceProviders+manageDigitalServiceProviders"),

    PFM("manage:pfm"),

    USER("readUser+manageUser+manageUserPaylib"),

    PERSON("readMedia+createMedia+modifyMedia+readAgents+manageAgents+readPersons+readPostalAddress"),

    ACCOUNTS("manage:pfm+readContracts+readUserRealms+manageUserRealms+readUserPFMSynchronizations+manageUserPFMSynchronizations"),
    ;

    /**
     * Returns the raw list instead of the constant name, so TRANSFER in a string template or join
     * gives readTransfer+manageTransfer.
     */
    override fun toString(): String {
        return scopeList
    }
}
