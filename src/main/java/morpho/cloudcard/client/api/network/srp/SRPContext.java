/*
 * Holds the state of one SRP exchange: big-integer group, private and public values, identity and
 * password bytes, derived material, the chosen key, the SRP type, the server URL, a failure reason
 * and a link to a preceding context.
 */
package morpho.cloudcard.client.api.network.srp;

import java.io.Serializable;
import java.math.BigInteger;

import morpho.cloudcard.client.api.exception.CloudcardException;
import morpho.cloudcard.client.utils.SRPKeys;
import morpho.cloudcard.sdk.model.AuthenticationContext;

/**
 * SRP Context Tyoe
 *
 */
public final class SRPContext implements Serializable, AuthenticationContext {



    private static final long serialVersionUID = 1575057192529717371L;
    private BigInteger B, x, N, A, a, g;
    /**
     * Takes one of four values, from initiation through challenge to verified or failure.
     */
    private SRPContext.SRPStatus status;
    private byte[] identity, password, m1, K, serverSalt;
    private SRPKeys.Key srpKey;
    private CloudcardException failureReason;
    private SRPType srpType;
    private String cloudcardServerUrl;
    /**
     * Points to an earlier context, so contexts can form a chain.
     */
    private SRPContext precedentSRPContext;

    /**
     * All possible SRP Statuses.
     *
     */
    public static enum SRPStatus{ INITIATED, CHALLENGING, VERIFIED, FAILURE }


}
