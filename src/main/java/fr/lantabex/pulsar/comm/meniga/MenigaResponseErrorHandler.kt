package fr.lantabex.pulsar.comm.meniga

import fr.lantabex.pulsar.comm.GenericResponseErrorHandler
import fr.lantabex.pulsar.comm.ResponseErrorHandler

/**
 * The PFM server's errors: an answer outside 2xx becomes an HttpException with its status and body.
 */
class MenigaResponseErrorHandler<R : Any> : ResponseErrorHandler<R> by GenericResponseErrorHandler("Meniga")
