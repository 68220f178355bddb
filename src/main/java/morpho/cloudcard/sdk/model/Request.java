package morpho.cloudcard.sdk.model;

import java.io.Serializable;

/**
 * Marker interface for requests.
 * 
 */
public interface Request extends Serializable {

}
