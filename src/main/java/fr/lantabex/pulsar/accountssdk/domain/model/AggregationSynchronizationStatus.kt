package fr.lantabex.pulsar.accountssdk.domain.model

import fr.lantabex.pulsar.comm.meniga.model.aggregation.SynchronizationStatusMeniga

/** Where the synchronisation of the external banks stands, as the aggregation server tells it. */
class AggregationSynchronizationStatus(val status: SynchronizationStatusMeniga)
