/*
 * Authenticator factor of the FACE_SERVER type. Each constructor either tags the superclass with
 * FACE_SERVER or copies another instance, and all other behaviour comes from the superclass.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

public class FaceServerAuthenticatorFactor extends AbstractFaceAuthenticatorFactor {

	public FaceServerAuthenticatorFactor() {
		super(IAuthenticatorFactor.TYPE.FACE_SERVER);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// The cast only narrows the copy made by the superclass clone, and callers still receive
		// Object.
		return (FaceServerAuthenticatorFactor) super.clone();
	}
	
	public FaceServerAuthenticatorFactor(FaceServerAuthenticatorFactor authenticator) {
		super(authenticator);
	}
	
	/**
	 * The superclass reads the JSON, and its CcmidException passes to the caller.
	 */
	public FaceServerAuthenticatorFactor(JSONObject jsonFaceServer) throws CcmidException {
		super(jsonFaceServer, IAuthenticatorFactor.TYPE.FACE_SERVER);
	}

}
