/*
 * Four constants name the ways a request can fail, with no attached data.
 */
package fr.solvanor.jokari.wear;

public enum RequestFailureCodeEnum {
    PLAY_SERVICES_OUTDATED,
    NO_DEVICE_CONNECTED,
    TIMEOUT_REACHED,
    RESPONSE_FAILED,
}
