package fr.lantabex.pulsar.sdkred.comm.wsbad.soap

import fr.lantabex.pulsar.sdkred.comm.wsbad.WsBadAuthResponse

/**
 * Parsed result of a wsbad SOAP call.
 */
data class WsBadSoapResponse(val auth: WsBadAuthResponse?,
                             val cookies: List<String>,
                             val libelleRetour: String?,
                             val codeRetour: String?)
