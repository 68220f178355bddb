/*
 * Lists the six kinds of SRP exchange a context can be tagged with.
 */
package morpho.cloudcard.client.api.network.srp;

/**
 * SRP Types
 *
 */
public enum SRPType {


    TK, ACODE, ACODESECURE, PIN, PUK, OTP;


}
