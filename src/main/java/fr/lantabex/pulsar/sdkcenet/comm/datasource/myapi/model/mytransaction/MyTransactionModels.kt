package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.model.mytransaction

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import fr.lantabex.pulsar.comm.RestResource

/** A page of a contract's transactions. */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionsSearchByContractV1ResponseMyApi : RestResource

/** One transaction. */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReadTransactionsByTransactionIdV1ResponseMyApi : RestResource
