/*
 * Stand-in for Huawei's wearable link (HMS, not served).
 */
package fr.lantabex.pulsar.hms.wear

import fr.lantabex.pulsar.sdk.platform.WearCommunicationManager

class WearCommunication : WearCommunicationManager
