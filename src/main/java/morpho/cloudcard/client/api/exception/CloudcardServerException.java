/*
 * Specializes the error value for server-side failures and lists the server error codes: an
 * internal environment error, SRP request and challenge verification failures, and a PIN counter
 * lock.
 */
package morpho.cloudcard.client.api.exception;

/**
 * Server Exception Class
 *
 */
public class CloudcardServerException extends CloudcardException {


    private static final long serialVersionUID = -4028096355245646546L;

    /**
     * Exception Codes
     *
     */
    public enum CloudcardServerExceptionCode {
        CC_ENV_INTERNAL_ERROR,
        CC_SRP_NOT_AUTHENTICATED_INIT_REQUEST,
        CC_SRP_FAILED_VERIFY_CHALLENGE_TK,
        CC_SRP_FAILED_VERIFY_CHALLENGE_PIN,
        CC_COUNTER_LOCK_PIN;
    }




    
}
