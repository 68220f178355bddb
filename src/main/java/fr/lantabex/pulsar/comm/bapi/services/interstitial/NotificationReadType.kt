package fr.lantabex.pulsar.comm.bapi.services.interstitial

import com.fasterxml.jackson.core.type.TypeReference

/**
 * The JSON type of the answer read as Notification.
 */
class NotificationReadType : TypeReference<Notification>()
