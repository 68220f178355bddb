package fr.lantabex.pulsar.comm.bapi.services.lifeinsurance

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as None.
 */
class LifeInsuranceEligibilityType : TypeReference<Any>()
