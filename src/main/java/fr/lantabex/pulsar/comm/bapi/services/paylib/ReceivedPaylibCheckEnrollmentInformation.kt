package fr.lantabex.pulsar.comm.bapi.services.paylib

import fr.lantabex.pulsar.sdk.datasource.bapi.resources.HalSingleResource

/**
 * BAPI JSON model.
 */
class ReceivedPaylibCheckEnrollmentInformation : HalSingleResource()
