package morpho.cloudcard.client.api.network.srp;

/**
 * SRP HAndshake Exception
 *
 */
public class SRPHanshakeException extends Exception{


}
