/*
 * Error payload whose return code and label map to the JSON keys CodeRetour and LibelleRetour;
 * both start null and have private setters.
 */
package fr.lantabex.pulsar.sdkred.comm.datasource.resource

import com.fasterxml.jackson.annotation.JsonProperty
import fr.lantabex.pulsar.comm.RestResource

open class WsBadResource : RestResource {
    @get:JsonProperty("CodeRetour")
    var responseCode: String? = null
        private set
    @get:JsonProperty("LibelleRetour")
    var responseDescription: String? = null
        private set

}
