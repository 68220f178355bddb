/*
 * Describes a client terminal and converts it to and from JSON through a fixed set of keys. The
 * fields are the device manufacturer, model, OS, friendly name, push-notification provider and ID,
 * app ID, client version and an application instance ID. The JSONObject constructor copies each
 * key only if it is present and leaves absent fields null. getJSONObject writes a key only for a
 * field that is non-null and not blank after trimming, and toJSON turns that into a string. A
 * round trip therefore drops blank values: a friendlyName of "  " is read in but not written back.
 */
package morpho.cloudcard.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract, so callers create a subclass such as GenericTerminalMetadata; the fields are protected
 * so subclasses can read them directly.
 */
public abstract class TerminalMetadata implements ITerminalMetadata, Serializable {
	/**
	 * Any field may be null, since the setters accept any value, including null or blank ones.
	 */
	protected String terminalManufacturer;
	protected String applicationInstanceId;
	protected String terminalModel;
	protected String terminalOS;
	protected String terminalFriendlyName;
	protected String notificationServiceProvider;
	protected String clientVersion;
	protected String appID;
	protected String terminalPushID;

	/**
	 * These keys are shared by getJSONObject and the JSONObject constructor, so renaming one
	 * changes the format in both directions.
	 */
	public final static String PARAM_KEY_TERMINAL_MANUFACTURER = "manufacturer";
	public final static String PARAM_KEY_TERMINAL_MODEL = "model";
	public final static String PARAM_KEY_TERMINAL_OS = "os";
	public final static String PARAM_KEY_TERMINAL_FRIENDLY_NAME = "friendlyName";
	public final static String PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER = "pushNotificationProvider";
	public final static String PARAM_KEY_TERMINAL_PUSH_ID = "pushNotificationId";
	public final static String PARAM_KEY_TERMINAL_APPLICATION_ID = "appId";
	public final static String PARAM_KEY_TERMINAL_CLIENT_VERSION = "clientVersion";
	/**
	 * The application instance ID is stored under this generic key rather than one named after its
	 * field.
	 */
	public final static String PARAM_KEY_ID = "id";

	/**
	 * Leaves all nine fields null; values come from the setters afterwards.
	 */
	public TerminalMetadata() {

	}

	/**
	 * @return Application ID.
	 */
	public String getAppID() {
		// The getters return the stored value as given, which may be null or blank even when
		// getJSONObject leaves it out.
		return appID;
	}

	/**
	 * @return Get application instance ID.
	 */
	public String getApplicationInstanceId() {
		return applicationInstanceId;
	}

	/**
	 * @return Client version.
	 */
	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * Get JSON representation of this object.
	 * 
	 * @return JSONObject holding the non-blank fields
	 * @throws JSONException
	 */
	public JSONObject getJSONObject() throws JSONException {
		// Starts empty, so an object whose fields are all null or blank serializes to {}.
		JSONObject jsonObject = new JSONObject();
		// The trim check skips whitespace-only values: "  " trims to length 0 and is left out,
		// while " Acme " passes and is written untrimmed.
		if (terminalManufacturer != null
				&& terminalManufacturer.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_MANUFACTURER,
					terminalManufacturer);
		}
		if (terminalModel != null && terminalModel.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_MODEL, terminalModel);
		}
		if (terminalOS != null && terminalOS.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_OS, terminalOS);
		}
		if (terminalFriendlyName != null
				&& terminalFriendlyName.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_FRIENDLY_NAME,
					terminalFriendlyName);
		}
		if (notificationServiceProvider != null
				&& notificationServiceProvider.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER,
					notificationServiceProvider);
		}
		if (terminalPushID != null && terminalPushID.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_PUSH_ID, terminalPushID);
		}
		if (appID != null && appID.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_APPLICATION_ID, appID);
		}
		if (clientVersion != null && clientVersion.trim().length() > 0) {
			jsonObject.put(PARAM_KEY_TERMINAL_CLIENT_VERSION, clientVersion);
		}
		if (applicationInstanceId != null
				&& applicationInstanceId.trim().length() > 0) {
			// applicationInstanceId goes out under "id". Keys are put in this order, but
			// JSONObject need not keep insertion order in its output.
			jsonObject.put(PARAM_KEY_ID, applicationInstanceId);
		}
		return jsonObject;
	}

	/**
	 * @return Notification service provider string.
	 */
	public String getNotificationServiceProvider() {
		return notificationServiceProvider;
	}

	/**
	 * @return Terminal friendly name.
	 */
	public String getTerminalFriendlyName() {
		return terminalFriendlyName;
	}

	/**
	 * @return Terminal manufacturer name string.
	 */
	public String getTerminalManufacturer() {
		return terminalManufacturer;
	}

	/**
	 * @return Terminal model string.
	 */
	public String getTerminalModel() {
		return terminalModel;
	}

	/**
	 * @return Terminal OS.
	 */
	public String getTerminalOS() {
		return terminalOS;
	}

	/**
	 * @return Terminal push ID.
	 */
	public String getTerminalPushID() {
		return terminalPushID;
	}

	/**
	 * @param appID
	 */
	public void setAppID(String appID) {
		// No validation is done here: a blank value is stored as given and only filtered out later
		// by getJSONObject.
		this.appID = appID;
	}

	/**
	 * @param applicationInstanceId
	 */
	public void setApplicationInstanceId(String applicationInstanceId) {
		this.applicationInstanceId = applicationInstanceId;
	}

	/**
	 * @param clientVersion
	 */
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	/**
	 * @param notificationServiceProvider
	 */
	public void setNotificationServiceProvider(
			String notificationServiceProvider) {
		this.notificationServiceProvider = notificationServiceProvider;
	}

	/**
	 * @param terminalFriendlyName
	 */
	public void setTerminalFriendlyName(String terminalFriendlyName) {
		this.terminalFriendlyName = terminalFriendlyName;
	}

	/**
	 * @param terminalManufacturer
	 */
	public void setTerminalManufacturer(String terminalManufacturer) {
		this.terminalManufacturer = terminalManufacturer;
	}

	/**
	 * @param terminalModel
	 */
	public void setTerminalModel(String terminalModel) {
		this.terminalModel = terminalModel;
	}

	/**
	 * @param terminalOS
	 */
	public void setTerminalOS(String terminalOS) {
		this.terminalOS = terminalOS;
	}

	/**
	 * @param terminalPushID
	 */
	public void setTerminalPushID(String terminalPushID) {
		this.terminalPushID = terminalPushID;
	}

	/**
	 * Get JSON representation of this object.
	 * 
	 * @return JSON string, or null if it could not be built.
	 */
	public String toJSON() {
		// Stays null if getJSONObject throws, so callers get a null result instead of an
		// exception.
		String jsonString = null;
		try {
			jsonString = getJSONObject().toString();
		} catch (JSONException e) {
			// The failure is only printed to standard error and is not rethrown.
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * @param jsonObject
	 * @throws JSONException
	 */
	public TerminalMetadata(JSONObject jsonObject) throws JSONException {
		// Each key is copied only when it is present, and missing keys leave the field null. A
		// present key whose value getString rejects makes this constructor throw JSONException.
		if (jsonObject.has(PARAM_KEY_TERMINAL_MANUFACTURER)) {
			this.terminalManufacturer = jsonObject
					.getString(PARAM_KEY_TERMINAL_MANUFACTURER);
		}
		// Reads "id" into applicationInstanceId, which reverses the mapping used in getJSONObject.
		if (jsonObject.has(PARAM_KEY_ID)) {
			this.applicationInstanceId = jsonObject.getString(PARAM_KEY_ID);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_MODEL)) {
			this.terminalModel = jsonObject.getString(PARAM_KEY_TERMINAL_MODEL);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_OS)) {
			this.terminalOS = jsonObject.getString(PARAM_KEY_TERMINAL_OS);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_FRIENDLY_NAME)) {
			this.terminalFriendlyName = jsonObject
					.getString(PARAM_KEY_TERMINAL_FRIENDLY_NAME);
		}
		if (jsonObject.has(PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER)) {
			this.notificationServiceProvider = jsonObject
					.getString(PARAM_KEY_NOTIFICATION_SERVICE_PROVIDER);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_CLIENT_VERSION)) {
			this.clientVersion = jsonObject
					.getString(PARAM_KEY_TERMINAL_CLIENT_VERSION);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_APPLICATION_ID)) {
			this.appID = jsonObject.getString(PARAM_KEY_TERMINAL_APPLICATION_ID);
		}
		if (jsonObject.has(PARAM_KEY_TERMINAL_PUSH_ID)) {
			this.terminalPushID = jsonObject
					.getString(PARAM_KEY_TERMINAL_PUSH_ID);
		}
	}
}
