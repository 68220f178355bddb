package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * The answer of the funding allocations route: its list of allocations.
 */
class FundingAllocations(@JsonProperty("fundingAllocations") val fundingAllocations: List<FundingAllocation>? = null) : HalSingleResource()

/**
 * The JSON type of the answer read as FundingAllocations.
 */
class FundingAllocationReadType : TypeReference<FundingAllocations>()
