/*
 * Common checked base type extended by the SDK's authentication, communication and service
 * exceptions.
 */
package morpho.cloudcard.sdk.exception;

public class CloudcardException extends Exception {
	

}
