/*
 * Serializable value type carrying an error code and a message string, which the server error type
 * extends.
 */
package morpho.cloudcard.client.api.exception;

import java.io.Serializable;

/**
 * Cloudcard Exception
 *
 */
public class CloudcardException implements Serializable{

    
    private static final long serialVersionUID = -4378125842730987844L;
    private String code,msg;

    
    
    
}
