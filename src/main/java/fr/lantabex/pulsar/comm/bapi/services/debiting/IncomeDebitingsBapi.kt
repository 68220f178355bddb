package fr.lantabex.pulsar.comm.bapi.services.debiting

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class IncomeDebitingsBapi : HalSingleResource()
