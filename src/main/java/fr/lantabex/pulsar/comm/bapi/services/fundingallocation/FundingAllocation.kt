package fr.lantabex.pulsar.comm.bapi.services.fundingallocation

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class FundingAllocation : HalSingleResource()
