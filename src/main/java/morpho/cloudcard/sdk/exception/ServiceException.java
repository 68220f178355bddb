package morpho.cloudcard.sdk.exception;

/**
 * Thrown when a service error happens.
 * 
 */
public class ServiceException extends CloudcardException {

}
