/*
 * Nine MSI request keys, covering messages, their content and attachments, sending, replying,
 * deletion and account data; names are in msiRouteNames.
 */
package fr.lantabex.pulsar.sdkred.comm.routes

import fr.lantabex.pulsar.comm.RouteKey

enum class MsiRoutes : RouteKey {
    REPLY_MSI_MESSAGE,
    SEND_NEW_MSI_MESSAGE,
    GET_MSI_REASONS,
    DELETE_MSI_MESSAGE,
    GET_MSI_ACCOUNT_STATUS,
    GET_MSI_ATTACHMENT,
    GET_MSI_MESSAGE_CONTENT,
    GET_MSI_MESSAGES,
    GET_MSI_INFO
}
