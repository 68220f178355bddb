package morpho.cloudcard.sdk.model;

/**
 * Marker interface for terminal metadata.
 */
public interface ITerminalMetadata {

}
