package morpho.cloudcard.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A generic TerminalMetadata
 * 
 * 
 */
public class GenericTerminalMetadata extends TerminalMetadata implements Serializable {

	/**
	 * Creates the new object
	 */
	public GenericTerminalMetadata() {

	}

	/**
     * @param jsonObject
     * @throws JSONException
     */
    public GenericTerminalMetadata(JSONObject jsonObject) throws JSONException {
    	// Only keys present in the object are read; missing ones leave their fields null.
    	super(jsonObject);
    }
}
