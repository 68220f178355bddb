package morpho.cloudcard.sdk.exception;

/**
 * Thrown when a communication error happens.
 * 
 */
public class CommunicationException extends CloudcardException {

}
