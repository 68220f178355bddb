package morpho.cloudcard.sdk.exception;

/**
 * Thrown when authentication fails.
 * 
 */
public class AuthenticationException extends CloudcardException {

	/**
	 * Reasons an authentication can fail; INTERNAL covers failures not caused by the credentials
	 * themselves.
	 */
	public enum Cause {
		/**
		 * The credentials used for the authentication are invalid.
		 */
		INVALID_CREDENTIALS,
		/**
		 * The credentials used for the authentication have been locked.
		 */
		CREDENTIALS_LOCKED,
		/**
		 * Internal error.
		 */
		INTERNAL;
	}

}
