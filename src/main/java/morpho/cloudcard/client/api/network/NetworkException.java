/*
 * Checked exception type for network failures; it declares only a serial version.
 */
package morpho.cloudcard.client.api.network;

/**
 * Network Exception
 *
 */
public class NetworkException extends Exception{


    private static final long serialVersionUID = 8680158896882774303L;





}
