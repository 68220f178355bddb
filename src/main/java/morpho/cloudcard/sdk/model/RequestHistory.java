package morpho.cloudcard.sdk.model;

import java.io.Serializable;

/**
 * Marker interface for request histories.
 * 
 */
public interface RequestHistory extends Serializable {

}
