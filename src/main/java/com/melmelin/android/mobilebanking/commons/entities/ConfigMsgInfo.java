/*
 * Pairs a version description with a technical message string, alongside the return data inherited
 * from RetourObject; the version is held as a ConfigVersion, which itself extends RetourObject.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;

public class ConfigMsgInfo extends RetourObject implements Serializable {
	private static final long serialVersionUID = 1399090986363708293L;
	private ConfigVersion Version;
	private String MessageTechnique;

	public void setVersion(ConfigVersion version) {
		Version = version;
	}

	public String getMessageTechnique() {
		return MessageTechnique;
	}

	public ConfigVersion getVersion() {
		return Version;
	}

	public void setMessageTechnique(String messageTechnique) {
		MessageTechnique = messageTechnique;
	}

}
