package fr.lantabex.pulsar.sdkcenet.comm.datasource.myapi.error

import com.fasterxml.jackson.databind.ObjectMapper
import fr.lantabex.pulsar.comm.GenericResponseErrorHandler
import fr.lantabex.pulsar.comm.ResponseErrorHandler

/**
 * The errors of the MyApi services: a failed answer becomes an HttpException with its status and
 * body, as for the other REST services, logged under "MyApi".
 */
class MyApiResponseErrorHandler(objectMapper: ObjectMapper) :
    ResponseErrorHandler<Any> by GenericResponseErrorHandler<Any>("MyApi")
