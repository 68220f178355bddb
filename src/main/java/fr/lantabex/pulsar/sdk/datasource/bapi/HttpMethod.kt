/*
 * Lists the four HTTP verbs GET, POST, PUT and DELETE.
 */
package fr.lantabex.pulsar.sdk.datasource.bapi

enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
