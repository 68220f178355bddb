package morpho.cloudcard.sdk.model;

/**
 * Authentication context
 * 
 */
public interface AuthenticationContext {

}
