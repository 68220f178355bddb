package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mycontract

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import fr.lantabex.pulsar.comm.RestResource

/** The contracts' synthesis views. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadContractSynthesisViewV1ResponseMyApi : RestResource

/** The synthesis view of one contract. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadContractSynthesisViewByContractV1ResponseMyApi : RestResource
