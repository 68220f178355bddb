/*
 * Lists the two client categories, individual and professional, as enum values.
 */
package fr.lantabex.pulsar.login.ui.model

enum class ClientType {
    INDIVIDUAL, PROFESSIONAL
}
