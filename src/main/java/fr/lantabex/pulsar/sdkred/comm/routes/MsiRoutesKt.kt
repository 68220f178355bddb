/*
 * Maps all nine MsiRoutes keys to name strings, in an order unrelated to the enum.
 */
@file:JvmName("MsiRoutesKt")

package fr.lantabex.pulsar.sdkred.comm.routes

/**
 * Some names differ from their keys, such as GET_MSI_REASONS mapping to
 * GetSendMsiMessageParameters, so trace a request by key, not by a similar-looking name.
 */
val msiRouteNames =
    mapOf(
        MsiRoutes.GET_MSI_INFO to "GetInfosMSI",
        MsiRoutes.GET_MSI_ACCOUNT_STATUS to "GetMsiAccountStatus",
        MsiRoutes.GET_MSI_MESSAGES to "GetMsiMessagesList",
        MsiRoutes.GET_MSI_MESSAGE_CONTENT to "GetMsiMessageContent",
        MsiRoutes.GET_MSI_ATTACHMENT to "GetMsiAttachment",
        MsiRoutes.DELETE_MSI_MESSAGE to "DeleteMsiMessage",
        MsiRoutes.GET_MSI_REASONS to "GetSendMsiMessageParameters",
        MsiRoutes.SEND_NEW_MSI_MESSAGE to "SendNewMsiMessage",
        MsiRoutes.REPLY_MSI_MESSAGE to "ReplyMsiMessage"

    )
