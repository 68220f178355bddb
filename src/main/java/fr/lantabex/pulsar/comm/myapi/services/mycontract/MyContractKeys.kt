package fr.lantabex.pulsar.comm.myapi.services.mycontract

import fr.lantabex.pulsar.comm.cache.CachedResourceKey

/** The contracts of a digital product family. */
data class MyContractAccountList(val digitalFamilyProduct: String) : CachedResourceKey

/** A contract read by its id. */
data class MyContractItem(val contractId: String) : CachedResourceKey
