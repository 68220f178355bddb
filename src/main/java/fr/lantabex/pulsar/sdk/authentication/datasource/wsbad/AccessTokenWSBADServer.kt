package fr.lantabex.pulsar.sdk.authentication.datasource.wsbad

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class AccessTokenWSBADServer @JsonCreator constructor(
        @JsonProperty(value = "access_token") var accessToken: String = "",
        /** type de jeton. */
        @JsonProperty(value = "token_type") var tokenType: String = "",
        /** expiration du jeton renvoyée par le serveur */
        @JsonProperty(value = "expires_in") var expiresIn: Int = 0,
        /** Scope du jeton. */
        @JsonProperty(value = "scope") var scope: String = ""
)
