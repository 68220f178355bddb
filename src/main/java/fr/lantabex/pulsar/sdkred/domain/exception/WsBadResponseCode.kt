/*
 * Maps each wsbad result kind to a fixed string code; UNKNOWN ("-1") is the fallback code.
 */
package fr.lantabex.pulsar.sdkred.domain.exception

enum class WsBadResponseCode(val code: String) {
    UNKNOWN("-1"),
    SUCCESS("0000"),
    SESSION_EXPIRED("9998"),
    SERVER_ERROR("8888"),
    TECHNICAL_ERROR("9999")
}
