package fr.lantabex.pulsar.comm.bapi.services.contractsynthesis

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class LoanSynthesisView : HalSingleResource()
