package morpho.cloudcard.sdk.model;

import java.io.Serializable;

/**
 * Marker interface for roaming packages.
 */
public interface RoamingPackage extends Serializable {

}
