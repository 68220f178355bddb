package com.melmelin.android.mobilebanking.commons.entities.simulators;

/**
 * Plain key/value string pair. Unlike the other simulator classes it does not implement
 * Serializable, so Java serialization rejects it.
 */
public class SimulEpargneShortGenericObj {
	
	private String key;
	private String value;
	
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}	

}
