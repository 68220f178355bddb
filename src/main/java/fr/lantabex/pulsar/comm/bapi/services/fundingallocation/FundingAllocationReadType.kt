package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as List<FundingAllocation>?.
 */
class FundingAllocationReadType : TypeReference<List<FundingAllocation>?>()
