package morpho.cloudcard.sdk.model;

/**
 * Marker interface for activation contexts.
 */
public interface IActivationContext {

}
